package app.session;

import cn.valririo.www.vo.SdkCategory;

/**
 * The currency text shown before amounts on screens and receipts, and the uncategorised
 * pseudo-category product lists show.
 */
public class CurrencyText {

    /** The currency symbol, e.g. "¥". */
    public static String symbol = "¥";

    /** The pseudo-category of products that have none (their categoryUid is 0). */
    public static SdkCategory getNullCategory() {
        SdkCategory category = new SdkCategory();
        category.setUid(0);
        category.setName("未分类");
        return category;
    }
}
