package app.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.dao.ExtBarcodeDao;
import app.dao.ProductPermissionHelper;
import app.session.AppConfig;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.android_phone_pos.telroDorSystem.R;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductExtBarcode;
import cn.valririo.www.vo.SdkProductTag;

/**
 * Reads settings out of the session's configuration for the product queries. config.ConfigHelper
 * and helper.ConfigHelper name this same class.
 */
public class ConfigHelper {

    /** Whether case (packing) products are left out of product lists and counts. */
    public static boolean hideCaseProduct(AppConfig config) {
        return config.hideCaseProduct;
    }

    /**
     * The product's attribute line: its tags (colour, size, ...) and then its article number
     * (attribute4) after the art_no label, comma-separated; null when it has neither.
     */
    public static String getProductAttribute(SdkProduct product) {
        List<String> parts = new ArrayList<>();
        for (SdkProductTag tag : ProductPermissionHelper.getInstance().getProductTags(product.getUid())) {
            parts.add(tag.getName());
        }
        if (!TextUtils.isEmpty(product.getAttribute4())) {
            parts.add(ManagerApp.getInstance().getString(R.string.art_no) + product.getAttribute4());
        }
        return parts.isEmpty() ? null : TextUtils.join(",", parts);
    }

    /** The codes the product is found by: its barcode and then its extra barcodes, comma-separated. */
    public static String getProductCodes(SdkProduct product) {
        List<String> codes = new ArrayList<>();
        if (!TextUtils.isEmpty(product.getBarcode())) {
            codes.add(product.getBarcode());
        }
        for (SdkProductExtBarcode extBarcode : ExtBarcodeDao.getInstance()
                .searchData("productUid=?", new String[]{String.valueOf(product.getUid())})) {
            codes.add(extBarcode.getExtBarcode());
        }
        return TextUtils.join(",", codes);
    }

    /** Whether the product search keeps adding the products chosen to the cart instead of returning one. */
    public static boolean isBatchMode() {
        return AppConfig.batchSelectOn;
    }
}
