package cn.garravan.valririo.sync.entity;

/**
 * A pass product (course card) a member holds: its own uid, the pass product it is of, and its
 * expiry (date-time text, null for none).
 */
public class SyncCustomerPassProduct extends Entity {
    private static final long serialVersionUID = 1L;

    private long uid;
    private long passProductUid;
    private String expireDate;

    public long getUid() {
        return uid;
    }

    public long getPassProductUid() {
        return passProductUid;
    }

    public String getExpireDate() {
        return expireDate;
    }
}
