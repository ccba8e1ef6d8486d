package cn.valririo.www.vo;

/**
 * The kitchen printers a product category prints to, as comma-separated printer uids.
 */
public class SdkCategoryPrinter {
    private long categoryUid;
    private String printerUids;

    public long getCategoryUid() {
        return categoryUid;
    }

    public void setCategoryUid(long categoryUid) {
        this.categoryUid = categoryUid;
    }

    public String getPrinterUids() {
        return printerUids;
    }

    public void setPrinterUids(String printerUids) {
        this.printerUids = printerUids;
    }
}
