package cn.valririo.www.mo;

/**
 * A Bluetooth printer paired for a printer slot: the slot's uid, whether it speaks the engine's
 * version-3 protocol, and the device's address and name.
 */
public class BleDeviceExt {
    private long targetUid;
    private boolean isVersion3;
    private String address;
    private String name;

    public long getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public boolean isVersion3() {
        return isVersion3;
    }

    public void setVersion3(boolean version3) {
        isVersion3 = version3;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
