package report;

import logging.Logger;

/**
 * Reports usage events (by numeric event id) for the app's statistics. No statistics service is
 * set up, so each event goes to the log.
 */
public class EventReporter {

    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report(long eventId, Object extra) {
        Logger.log("event", eventId, extra);
    }

    public void reportWithValue(long eventId, int value, Object extra) {
        Logger.log("event", eventId, value, extra);
    }
}
