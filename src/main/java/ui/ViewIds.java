/*
 * Holds 17 view ids of the app's R as static constants, each under the same name as its R.id
 * entry. Each field is read from the matching R.id field when the class is initialised.
 */
package ui;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * View ids the screens look their views up by (the ids of the app's R).
 */
public class ViewIds {

    /**
     * The entries are sorted by name, and a new id goes in under its R.id name.
     */
    public static final int barcode_v = R.id.barcode_v;
    public static final int checked_ls = R.id.checked_ls;
    public static final int cnt_tv = R.id.cnt_tv;
    public static final int ctg_ls = R.id.ctg_ls;
    public static final int del_iv = R.id.del_iv;
    public static final int del_ll = R.id.del_ll;
    public static final int device_ip_tv = R.id.device_ip_tv;
    public static final int img = R.id.img;
    public static final int name_tv = R.id.name_tv;
    public static final int out_of_store_iv = R.id.out_of_store_iv;
    public static final int photo_count_tv = R.id.photo_count_tv;
    public static final int price_tv = R.id.price_tv;
    public static final int product_ls = R.id.product_ls;
    public static final int product_ls_header_tv = R.id.product_ls_header_tv;
    public static final int root_ll = R.id.root_ll;
    public static final int scan_rect_iv = R.id.scan_rect_iv;
    public static final int wait_weigh_tv = R.id.wait_weigh_tv;
}
