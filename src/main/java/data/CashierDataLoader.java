package data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device's store of cashier-side settings: string values by key, kept in one
 * SharedPreferences file. TelroDorSettings reads and writes the gate settings through it. The
 * application loads it when it starts; the settings screen loads it again before it reads the
 * cashier data back.
 */
public class CashierDataLoader {

    private static final String FILE_NAME = "cashier_data";

    private static SharedPreferences preferences;

    /** Opens the store for the given context. */
    public static void load(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The value stored under key, or def when none is stored. */
    public static String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
