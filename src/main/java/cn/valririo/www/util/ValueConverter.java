package cn.valririo.www.util;

import android.text.Html;
import android.view.View;

import java.math.BigDecimal;
import java.util.Date;

import app.session.PrintManager;
import cn.valririo.www.android_phone_pos.telroDorSystem.R;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.vo.LocalClientPrinter;

/**
 * Conversions between the values the app keeps and the texts the database columns, the printer
 * and the screens hold: dates as "yyyy-MM-dd HH:mm:ss", decimals as plain text, money as "12.50",
 * plus string resources and the greyed look of a switched-off item.
 */
public class ValueConverter {

    /** A datetime column's text as a date; null for NULL, empty or unreadable text. */
    public static Date stringToDate(String text) {
        return DateFormatter.parse(text);
    }

    public static Date parseDatetime(String text) {
        return DateFormatter.parse(text);
    }

    /** A date as datetime column text; null stays null (a NULL column). */
    public static String dateToString(Date date) {
        return date == null ? null : DateFormatter.dateTimeText(date);
    }

    /** A date as "yyyy-MM-dd HH:mm:ss" to compare with datetime columns; "" for null. */
    public static String formatDateTime(Date date) {
        return DateFormatter.dateTimeText(date);
    }

    /** A decimal as column text without exponent; null stays null. */
    public static String decimalToString(BigDecimal value) {
        return value == null ? null : value.toPlainString();
    }

    /** A decimal column's text; null for NULL, empty or unreadable text. */
    public static BigDecimal stringToDecimal(String text) {
        return MoneyFormatter.parseDecimal(text, null);
    }

    /** A decimal column's text, zero for NULL or unreadable text, ready for arithmetic. */
    public static BigDecimal toDecimal(String text) {
        return MoneyFormatter.parseDecimal(text, BigDecimal.ZERO);
    }

    /** Money text, "12.50"; "" for null. */
    public static String dcm2String(BigDecimal amount) {
        return MoneyFormatter.formatMoney(amount);
    }

    public static String formatPrice(BigDecimal price) {
        return MoneyFormatter.formatMoney(price);
    }

    public static String getString(int resId) {
        return ManagerApp.getContext().getString(resId);
    }

    public static String getStringRes(int resId) {
        return ManagerApp.getContext().getString(resId);
    }

    /** Shows a view (a menu icon) at full strength when enabled, greyed out when not. */
    public static void applyEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1f : 0.4f);
    }

    /**
     * Text for the printer: markup (tags, entities) becomes plain text with line breaks kept.
     * Text without markup is returned as it is, so its spacing stays.
     */
    public static String convert(String text) {
        if (text == null || (text.indexOf('<') < 0 && text.indexOf('&') < 0)) {
            return text;
        }
        return Html.fromHtml(text.replace("\n", "<br>")).toString();
    }

    /**
     * How this device reaches a printer: "网络打印机 192.168.1.20:9100", or that no IP is set.
     */
    public static String getPrinterInfo(LocalClientPrinter printer) {
        String ip = printer.getIp();
        if (ip == null || ip.isEmpty()) {
            return ManagerApp.getContext().getString(R.string.printer_info_no_ip);
        }
        return ManagerApp.getContext().getString(R.string.printer_info_ip, ip, PrintManager.networkPort);
    }
}
