package cn.valririo.www.mo;

/**
 * A printer bound to something it prints for: the printer's uid, the kind of thing (bindType) and
 * that thing's uid.
 */
public class SdkPrinterBinding {
    private long printerUid;
    private int bindType;
    private long bindUid;

    public long getPrinterUid() {
        return printerUid;
    }

    public void setPrinterUid(long printerUid) {
        this.printerUid = printerUid;
    }

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public long getBindUid() {
        return bindUid;
    }

    public void setBindUid(long bindUid) {
        this.bindUid = bindUid;
    }
}
