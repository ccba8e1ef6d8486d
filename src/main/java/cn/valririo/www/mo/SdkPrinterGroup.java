package cn.valririo.www.mo;

/** A group of the store's printers: its uid, name and the printers' uids, comma-separated. */
public class SdkPrinterGroup {
    private long uid;
    private String name;
    private String printerUids;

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

    public String getPrinterUids() {
        return printerUids;
    }

    public void setPrinterUids(String printerUids) {
        this.printerUids = printerUids;
    }
}
