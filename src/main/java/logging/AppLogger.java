package logging;

import android.util.Log;

/**
 * The app's logger as a singleton (getInstance() / instance()), plus the static log(String) and
 * debug switch the vendor relay library uses. Lines go to logcat through Logger; while debug is
 * false nothing is written.
 */
public class AppLogger {

    private static final String TAG = "AppLogger";
    private static final AppLogger INSTANCE = new AppLogger();

    /** Global switch (PhController.isDebugMode): false silences every AppLogger line. */
    public static boolean debug = true;

    public static AppLogger getInstance() {
        return INSTANCE;
    }

    public static AppLogger instance() {
        return INSTANCE;
    }

    public static void log(String msg) {
        write(Log.INFO, TAG, msg);
    }

    /** One line of all the parts, separated by spaces. */
    public void log(Object... parts) {
        write(Log.INFO, TAG, Logger.join(parts));
    }

    public void writeLog(String msg) {
        write(Log.INFO, TAG, msg);
    }

    public void logWithTag(String tag, Object msg) {
        write(Log.INFO, tag, String.valueOf(msg));
    }

    public void debug(Object... parts) {
        write(Log.DEBUG, TAG, Logger.join(parts));
    }

    public void info(Object... parts) {
        write(Log.INFO, TAG, Logger.join(parts));
    }

    public void info(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public void error(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public void logError(String msg) {
        write(Log.ERROR, TAG, msg);
    }

    private static void write(int priority, String tag, String msg) {
        if (debug) {
            Logger.write(priority, tag, msg);
        }
    }
}
