/*
 * Serializable value object holding a guide's uid, name and job number, each read and written only
 * through its own getter and setter, with no checks or derived values.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * A shop guide (sales assistant) the gate can credit a pass to.
 */
public class SdkGuider implements Serializable {
    /**
     * Fixed explicitly, so serialized guides still read back after unrelated edits to the class,
     * as long as the field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private long uid;
    private String name;
    private String jobNumber;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }
}
