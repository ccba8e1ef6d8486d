package cn.valririo.www.util;

import java.util.Locale;

/**
 * The device's language and country, as the printer texts need them.
 */
public class LocaleUtil {

    /** The language code, such as "zh". */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The country code, such as "CN". */
    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }
}
