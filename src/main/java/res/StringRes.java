/*
 * Copies ids from the app's generated R.string class into static int fields, to be passed to
 * ResUtil.getString or any Context.getString.
 */
package res;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * Ids of the app's string resources that the code names through this class.
 */
public class StringRes {

    /**
     * Each field reads its R.string counterpart, so a removed or renamed string resource breaks
     * compilation here rather than at the callers.
     */
    public static final int address = R.string.address;
    public static final int tel = R.string.tel;
    public static final int welcome = R.string.welcome;
    public static final int no_speed_limit = R.string.no_speed_limit;
    public static final int version_new_already = R.string.version_new_already;
    public static final int version_new_error = R.string.version_new_error;
    public static final int tuangou_coupon_product_not_found = R.string.tuangou_coupon_product_not_found;
    public static final int tuangou_coupon_calculated_success = R.string.tuangou_coupon_calculated_success;
    public static final int tuangou_coupon_calculated_fail = R.string.tuangou_coupon_calculated_fail;
}
