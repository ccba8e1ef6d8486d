package cn.valririo.www.mo;

/** A cloud printer of the store: its uid, serial number and name. */
public class SdkCloudPrinter {
    private long uid;
    private String sn;
    private String name;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
