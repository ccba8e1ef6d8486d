package cn.valririo.www.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts as the server, the database's datetime columns and the screens read them:
 * "yyyy-MM-dd HH:mm:ss" for a date-time, "yyyy-MM-dd" for a day. The other utilities format and
 * parse dates through here.
 */
public class DateFormatter {

    private static final String DATETIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";

    // SimpleDateFormat is not thread-safe, so each call makes its own
    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        sdf.setLenient(false);
        return sdf;
    }

    /** The date-time text of date, or "" for null. */
    static String dateTimeText(Date date) {
        return date == null ? "" : format(DATETIME).format(date);
    }

    /** The day text of date, or "" for null. */
    static String dateText(Date date) {
        return date == null ? "" : format(DATE).format(date);
    }

    /**
     * Reads a date-time text, or a day text (midnight). Null for null, empty or unreadable text.
     * Anything after the seconds (such as ".0" from a timestamp) is ignored.
     */
    static Date parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String t = text.trim();
        try {
            return format(DATETIME).parse(t);
        } catch (ParseException e) {
            try {
                return format(DATE).parse(t);
            } catch (ParseException e2) {
                return null;
            }
        }
    }

    /** Now, as "yyyy-MM-dd HH:mm:ss". */
    public static String getDateTimeStr() {
        return dateTimeText(new Date());
    }

    public static String getCurrentDateTime() {
        return getDateTimeStr();
    }

    public static String getNowDateTime() {
        return getDateTimeStr();
    }

    public static String currentDateTime() {
        return getDateTimeStr();
    }

    /** Today, as "yyyy-MM-dd". */
    public static String getTodayDate() {
        return dateText(new Date());
    }

    public static String getDateStr() {
        return getTodayDate();
    }

    /**
     * A date-time text in the "yyyy-MM-dd HH:mm:ss" form: "" for null or empty, the text itself
     * when it is not a date.
     */
    public static String formatDateTime(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        Date date = parse(text);
        return date == null ? text : dateTimeText(date);
    }
}
