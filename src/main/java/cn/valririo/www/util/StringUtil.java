package cn.valririo.www.util;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

import cn.valririo.www.app.ManagerApp;

/**
 * Text checks and conversions: empty tests, string resources, money amounts at the money scale,
 * date texts and typed-in keywords.
 */
public class StringUtil {

    /** True for null or "". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isNotNullOrEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static String getString(int resId) {
        return ManagerApp.getContext().getString(resId);
    }

    /** An amount rounded half up to the money scale (two decimals). */
    public static BigDecimal scaleAmount(BigDecimal amount) {
        return MoneyFormatter.scale(amount);
    }

    /** "yyyy-MM-dd HH:mm:ss", or "" for null. */
    public static String formatDateTime(Date date) {
        return DateFormatter.dateTimeText(date);
    }

    /**
     * The day ("yyyy-MM-dd") of a date or date-time text; null stays null, and text that is not a
     * date is returned as it is.
     */
    public static String formatDate(String text) {
        Date date = DateFormatter.parse(text);
        return date == null ? text : DateFormatter.dateText(date);
    }

    /** The date as a SQL timestamp; null stays null. */
    public static Timestamp toTimestamp(Date date) {
        return date == null ? null : new Timestamp(date.getTime());
    }

    /**
     * A typed or scanned keyword made comparable: full-width letters, digits, signs and spaces
     * become their half-width forms, and the ends are trimmed. Null gives "".
     */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u3000') {
                c = ' ';
            } else if (c >= '\uFF01' && c <= '\uFF5E') {
                c = (char) (c - 0xFEE0);
            }
            sb.append(c);
        }
        return sb.toString().trim();
    }
}
