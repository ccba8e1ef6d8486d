package cn.valririo.www.util;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;
import cn.valririo.www.app.ManagerApp;

/**
 * Checks on the barcodes of products sold through a barcode scale.
 */
public class BarcodeUtils {

    /**
     * Why barcode cannot be a scale product's code, or null when it can: the scale prints the
     * code into its own barcodes, so it must be 5 or 7 digits.
     */
    public static String checkScaleBarcode(String barcode) {
        if (barcode == null || barcode.isEmpty()) {
            return ManagerApp.getContext().getString(R.string.scale_barcode_empty);
        }
        if (!barcode.matches("[0-9]{5}|[0-9]{7}")) {
            return ManagerApp.getContext().getString(R.string.scale_barcode_invalid);
        }
        return null;
    }
}
