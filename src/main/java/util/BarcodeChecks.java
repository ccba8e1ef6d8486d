package util;

/**
 * Checks the barcode encoder makes on the text it is given.
 */
public class BarcodeChecks {

    /** True for 13 digits whose last is the EAN-13 check digit of the first 12. */
    public static boolean isEan13(String contents) {
        if (contents == null || !contents.matches("[0-9]{13}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 12; i++) {
            int digit = contents.charAt(i) - '0';
            sum += (i % 2 == 0) ? digit : digit * 3;
        }
        int check = (10 - sum % 10) % 10;
        return check == contents.charAt(12) - '0';
    }
}
