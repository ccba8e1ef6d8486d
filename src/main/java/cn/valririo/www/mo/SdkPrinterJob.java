/*
 * A mutable record of one print job: every field has a plain getter and setter and no logic. state
 * is a bare int meant to hold one of the STATE_ constants. Java zeroes a new int, so a new job
 * reads as STATE_WAITING until set, and nothing rejects other values.
 */
package cn.valririo.www.mo;

/**
 * A job in the print engine's queue: which printer prints it, its kind, its content as JSON, and
 * its state (STATE_WAITING, STATE_DONE, STATE_FAILED).
 */
public class SdkPrinterJob {

    public static final int STATE_WAITING = 0;
    public static final int STATE_DONE = 1;
    public static final int STATE_FAILED = 2;

    private long uid;
    private long printerUid;
    private String jobType;
    /**
     * Stored as given; nothing here parses or checks the JSON.
     */
    private String content;
    private int state;
    /**
     * Kept as text; this class enforces no format.
     */
    private String createdDatetime;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getPrinterUid() {
        return printerUid;
    }

    public void setPrinterUid(long printerUid) {
        this.printerUid = printerUid;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCreatedDatetime() {
        return createdDatetime;
    }

    public void setCreatedDatetime(String createdDatetime) {
        this.createdDatetime = createdDatetime;
    }
}
