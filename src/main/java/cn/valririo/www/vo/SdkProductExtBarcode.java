/*
 * Serializable pairing of a product uid with one extra barcode; a product with several extra
 * barcodes needs one such object for each.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * An extra barcode a product is also found by.
 */
public class SdkProductExtBarcode implements Serializable {
    private static final long serialVersionUID = 1L;

    private long productUid;
    private String extBarcode;

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public String getExtBarcode() {
        return extBarcode;
    }

    public void setExtBarcode(String extBarcode) {
        this.extBarcode = extBarcode;
    }
}
