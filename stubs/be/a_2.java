package be;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Stands in for the vendor's obfuscated Android schedulers: a() runs work on the main thread.
 */
public class a_2 {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Executor a() {
        return command -> {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                command.run();
            } else {
                MAIN.post(command);
            }
        };
    }
}
