package printengine;

/**
 * One job kind a printer takes, and the printer uid it prints that kind under (0 for the
 * printer's own jobs).
 */
public class PrintJobEntry {

    private final Class<?> jobClass;
    private final long printerUid;

    public PrintJobEntry(Class<?> jobClass, long printerUid) {
        this.jobClass = jobClass;
        this.printerUid = printerUid;
    }

    public Class<?> getJobClass() {
        return jobClass;
    }

    public long getPrinterUid() {
        return printerUid;
    }
}
