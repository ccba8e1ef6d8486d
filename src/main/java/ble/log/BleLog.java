/*
 * Writes info, warning and error messages to the Android log under the fixed tag "FastBle",
 * skipping null messages and skipping everything while the public enabled flag is false.
 */
package ble.log;

import android.util.Log;

public final class BleLog {

    public static boolean enabled = true;

    public static void info(String msg) {
        if (enabled && msg != null) {
            Log.i("FastBle", msg);
        }
    }

    public static void warn(String msg) {
        if (enabled && msg != null) {
            Log.w("FastBle", msg);
        }
    }

    public static void error(String msg) {
        if (enabled && msg != null) {
            Log.e("FastBle", msg);
        }
    }

}
