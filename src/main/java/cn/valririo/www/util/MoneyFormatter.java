package cn.valririo.www.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money and quantity texts as receipts and screens show them, their parsing back, and the uids of
 * new tickets and requests. Money has two decimals, rounded half up ("12.50"); quantities show
 * at most three decimals without trailing zeros ("1.5").
 */
public class MoneyFormatter {

    private static final int MONEY_SCALE = 2;
    private static final int QUANTITY_SCALE = 3;

    /** The customer discount that means none: 100 percent of the price. */
    public static final BigDecimal DEFAULT_DISCOUNT = new BigDecimal(100);

    private static long lastUid;

    /** An amount rounded to the money scale. */
    static BigDecimal scale(BigDecimal amount) {
        return amount.setScale(MONEY_SCALE, RoundingMode.HALF_UP);
    }

    /** "12.50" for 12.5; "" for null. */
    public static String formatMoney(BigDecimal amount) {
        return amount == null ? "" : scale(amount).toPlainString();
    }

    public static String dcm2String(BigDecimal amount) {
        return formatMoney(amount);
    }

    public static String formatPrice(BigDecimal price) {
        return formatMoney(price);
    }

    /** The exact value as plain text, for storing ("0.125", "3"). */
    public static String format(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }

    /** A quantity with at most three decimals and no trailing zeros: "2", "1.5", "0.125". */
    public static String formatNumber(BigDecimal number) {
        return formatNumber(number, "", QUANTITY_SCALE);
    }

    /** number rounded half up to at most maxScale decimals, trailing zeros dropped, then suffix. */
    public static String formatNumber(BigDecimal number, String suffix, int maxScale) {
        return number.setScale(maxScale, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + suffix;
    }

    /** The decimal in text, or defaultValue for null, empty or unreadable text. */
    public static BigDecimal parseDecimal(String text, BigDecimal defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The decimal in text, or zero. */
    public static BigDecimal parseDecimal(String text) {
        return parseDecimal(text, BigDecimal.ZERO);
    }

    /** A price typed in, at the money scale; zero when it is not a number. */
    public static BigDecimal parsePrice(String text) {
        return scale(parseDecimal(text, BigDecimal.ZERO));
    }

    /** True for a non-empty run of digits only (a uid or a code that parses as a long). */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("[0-9]+");
    }

    /**
     * A new uid: the current time in microseconds, made strictly larger than the last one handed
     * out, so two uids taken in the same millisecond differ.
     */
    public static synchronized long createUid() {
        long uid = Math.max(System.currentTimeMillis() * 1000L, lastUid + 1);
        lastUid = uid;
        return uid;
    }

    public static long generateUid() {
        return createUid();
    }

    public static long getCurrentUid() {
        return createUid();
    }
}
