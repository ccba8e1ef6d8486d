package cn.valririo.www.util;

import app.session.CurrencyText;

/**
 * Texts shaped for display.
 */
public class DisplayUtil {

    /** A money text with the currency sign in front: "12.50" gives "¥12.50". */
    public static String formatMoney(String amount) {
        return CurrencyText.symbol + amount;
    }
}
