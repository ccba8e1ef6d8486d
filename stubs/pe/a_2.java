package pe;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stands in for the vendor's obfuscated Rx schedulers: b() is the background (io) one.
 */
public class a_2 {

    private static final Executor IO = Executors.newCachedThreadPool();

    public static Executor b() {
        return IO;
    }
}
