package cn.garravan.valririo.checkout.domain;

import java.io.Serializable;

/**
 * A pass product (a times card) the store sells: its uid and its description, shown when a gate
 * is set up to verify it.
 */
public class PassProduct implements Serializable {
    private static final long serialVersionUID = 1L;

    private long uid;
    private String description;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
