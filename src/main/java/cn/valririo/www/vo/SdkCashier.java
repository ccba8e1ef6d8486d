/*
 * Holds a cashier's identity, login fields and granted permission uids; hasAuth answers a
 * permission check by looking the uid up in that set.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * A cashier of the shop with the permissions (auth uids) granted to them.
 */
public class SdkCashier implements Serializable {
    private static final long serialVersionUID = 1L;

    private long uid;
    private String name;
    private String jobNumber;
    private String password;
    /**
     * Starts empty, so hasAuth is false for every uid until permissions are added; setting null
     * makes hasAuth throw.
     */
    private Set<Long> authUids = new HashSet<>();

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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Set<Long> getAuthUids() {
        return authUids;
    }

    public void setAuthUids(Set<Long> authUids) {
        this.authUids = authUids;
    }

    /** Whether the cashier holds the permission authUid. */
    public boolean hasAuth(long authUid) {
        // The long is boxed to Long for the lookup and matches the set's elements by value.
        return authUids.contains(authUid);
    }
}
