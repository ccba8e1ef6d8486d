package cn.valririo.www.util;

/**
 * The current date-time as text for rows written locally ("yyyy-MM-dd HH:mm:ss").
 */
public class DateUtil {

    public static String now() {
        return DateFormatter.getDateTimeStr();
    }

    public static String getNowString() {
        return DateFormatter.getDateTimeStr();
    }
}
