/*
 * Serializable value object giving one product's kitchen printers as a single string. Splitting
 * that string is up to the caller, unlike ProductSetting's Long array.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * The kitchen printers a product prints on: their uids, comma-separated.
 */
public class SdkProductPrinter implements Serializable {
    private static final long serialVersionUID = 1L;

    private long productUid;
    private String printerUids;

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public String getPrinterUids() {
        return printerUids;
    }

    public void setPrinterUids(String printerUids) {
        this.printerUids = printerUids;
    }
}
