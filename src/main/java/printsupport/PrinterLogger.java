package printsupport;

/** The print engine's log and status reports. */
public interface PrinterLogger {

    void logDebug(Object... msg);

    void logError(Object... msg);

    void logPlain(Object... msg);

    void writeLog(String content);

    void saveLogTime();

    void reportStatus();

    void reportCode(int code);
}
