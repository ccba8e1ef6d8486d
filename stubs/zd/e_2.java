package zd;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * Stands in for the vendor's obfuscated Rx-style single-item timer: m(delay) emits one item once
 * the delay has passed on the main looper's clock, l(..) names where it is timed (kept for the
 * call's form), g(..) where the item is handed on, and i(..) subscribes.
 */
public class e_2 {

    private final long delayMillis;
    private Executor observeOn = Runnable::run;

    private e_2(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public static e_2 m(long delay, TimeUnit unit) {
        return new e_2(unit.toMillis(delay));
    }

    public e_2 l(Executor subscribeOn) {
        return this;
    }

    public e_2 g(Executor observeOn) {
        this.observeOn = observeOn;
        return this;
    }

    public void i(final Consumer<Object> onNext) {
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> observeOn.execute(() -> onNext.accept(0L)), delayMillis);
    }
}
