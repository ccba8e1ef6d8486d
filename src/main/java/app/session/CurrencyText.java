package app.session;

/**
 * The currency text shown before amounts on screens and receipts.
 */
public class CurrencyText {

    /** The currency symbol, e.g. "¥". */
    public static String symbol = "¥";
}
