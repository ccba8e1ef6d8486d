/*
 * Holds one product unit's uid and name as a mutable bean.
 */
package cn.garravan.valririo.sync.entity;

/**
 * A product unit (piece, case, kg ...).
 */
public class SyncProductUnit extends Entity {
    private static final long serialVersionUID = 1L;

    private long uid;
    private String name;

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
}
