package com.dorlenia.watchdog;

/**
 * Stand-in for the Dorlenia board's watchdog library (native, not served). There is no board
 * watchdog here, so running() and close() only record whether it was asked to run; no host
 * watchdog device is touched.
 */
public class WatchDog {
    private static boolean running;

    public static void running() {
        running = true;
    }

    public static void close() {
        running = false;
    }
}
