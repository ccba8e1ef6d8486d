package state;

import logging.Logger;

/**
 * The log of what changed sale and stock-taking state, written when AppConfig.logEnabled is on; its
 * lines go to the app's log under the tag "SaleState".
 */
public class SaleState {

    public static void log(String msg) {
        Logger.logWithTag("SaleState", msg);
    }
}
