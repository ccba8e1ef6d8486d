package cn.garravan.valririo.sync.entity;

import java.io.Serializable;

/**
 * The ticketing device (gate) this device is registered as at the scenic spot: its uid, the
 * ticketing point it belongs to, its name and gate type (1: exit gate).
 */
public class SyncTicketingDevice implements Serializable {
    private static final long serialVersionUID = 1L;

    private long uid;
    private long pointUid;
    private String name;
    private Integer gateType;

    public long getUid() {
        return uid;
    }

    public long getPointUid() {
        return pointUid;
    }

    public String getName() {
        return name;
    }

    public Integer getGateType() {
        return gateType;
    }
}
