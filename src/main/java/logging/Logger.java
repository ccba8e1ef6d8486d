package logging;

import android.util.Log;

/**
 * The app's static logger: every line goes to logcat (android.util.Log). AppLogger, the
 * instance-style face of the same logger, writes through here too.
 */
public class Logger {

    private static final String TAG = "Logger";

    /** One line of all the parts, separated by spaces. */
    public static void log(Object... parts) {
        write(Log.INFO, TAG, join(parts));
    }

    public static void debug(Object msg) {
        write(Log.DEBUG, TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void info(String msg) {
        write(Log.INFO, TAG, msg);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    static void write(int priority, String tag, String msg) {
        Log.println(priority, tag, String.valueOf(msg));
    }

    static String join(Object[] parts) {
        StringBuilder line = new StringBuilder();
        for (Object part : parts) {
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(part);
        }
        return line.toString();
    }
}
