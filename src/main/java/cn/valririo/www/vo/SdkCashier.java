package cn.valririo.www.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A cashier of the store: name, job number and the permissions (auth uids) the cashier holds.
 */
public class SdkCashier implements Serializable {
    private static final long serialVersionUID = 1L;

    private long uid;
    private String name;
    private String jobNumber;
    private List<Long> authUids = new ArrayList<>();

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

    public void setAuthUids(List<Long> authUids) {
        this.authUids = authUids;
    }

    /** Whether the cashier holds the permission with this uid. */
    public boolean hasAuth(long authUid) {
        return authUids != null && authUids.contains(authUid);
    }
}
