package cn.valririo.www.util;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;
import cn.valririo.www.app.ManagerApp;

/**
 * Texts shaped for display.
 */
public class DisplayUtil {

    /** A money text with the currency sign in front: "12.50" gives "¥12.50". */
    public static String formatMoney(String amount) {
        return ManagerApp.getContext().getString(R.string.money_with_symbol, amount);
    }
}
