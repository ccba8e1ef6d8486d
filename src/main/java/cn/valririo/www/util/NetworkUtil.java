package cn.valririo.www.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread and hands its result (or its failure) back on the main thread.
 */
public class NetworkUtil {

    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Work done in the background whose outcome is delivered on the main thread. */
    public abstract static class Task<T> {

        public abstract T doInBackground();

        public abstract void onSuccess(T result);

        public abstract void onError(Throwable ex);
    }

    public static <T> void execute(final Task<T> task) {
        executor.execute(() -> {
            try {
                final T result = task.doInBackground();
                mainHandler.post(() -> task.onSuccess(result));
            } catch (final Throwable ex) {
                mainHandler.post(() -> task.onError(ex));
            }
        });
    }
}
