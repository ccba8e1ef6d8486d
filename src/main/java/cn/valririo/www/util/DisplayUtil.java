package cn.valririo.www.util;

import android.text.TextUtils;

import com.android.volley.toolbox.NetworkImageView;

import api.ApiConstants;
import app.session.CurrencyText;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.vo.SdkProductImage;
import dao.ProductImageTable;

/**
 * Texts shaped for display.
 */
public class DisplayUtil {

    /** A money text with the currency sign in front: "12.50" gives "¥12.50". */
    public static String formatMoney(String amount) {
        return CurrencyText.symbol + amount;
    }

    /**
     * Shows the cover image of the product with this barcode from the image server, or
     * defaultImageRes when it has none (or while it loads, or when it fails).
     */
    public static void loadProductImage(NetworkImageView imageView, String barcode, int defaultImageRes) {
        imageView.setDefaultImageResId(defaultImageRes);
        imageView.setErrorImageResId(defaultImageRes);
        String path = null;
        if (barcode != null) {
            for (SdkProductImage image : ProductImageTable.getInstance().query("barcode=? AND isCover=?", new String[]{barcode, "1"})) {
                if (!TextUtils.isEmpty(image.getPath())) {
                    path = ImagePathUtil.normalizePath(image.getPath());
                }
            }
        }
        imageView.setImageUrl(path == null ? null : ApiConstants.getImageUrlPrefix() + path, ManagerApp.getImageLoader());
    }
}
