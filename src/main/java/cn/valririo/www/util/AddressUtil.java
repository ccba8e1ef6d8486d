package cn.valririo.www.util;

/**
 * A store address as one line for the receipt header.
 */
public class AddressUtil {

    /** The address on one line: line breaks become spaces, ends trimmed; "" for null. */
    public static String format(String address) {
        if (address == null) {
            return "";
        }
        return address.replaceAll("\\s*[\\r\\n]+\\s*", " ").trim();
    }
}
