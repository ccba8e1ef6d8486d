/*
 * A serializable holder with no checks between its fields: both prices stay null until set and
 * need not differ.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/** A current price entered for a product: its old and new sell price. */
public class SdkCurrentPrice implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 0 until set, as for any long field.
     */
    private long productUid;
    private String productBarcode;
    /**
     * Compare these prices with compareTo, since BigDecimal equals also compares scale, so 12.5
     * and 12.50 are not equal.
     */
    private BigDecimal oldPrice;
    private BigDecimal currentPrice;

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public String getProductBarcode() {
        return productBarcode;
    }

    public void setProductBarcode(String productBarcode) {
        this.productBarcode = productBarcode;
    }

    public BigDecimal getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(BigDecimal oldPrice) {
        this.oldPrice = oldPrice;
    }

    public BigDecimal getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(BigDecimal currentPrice) {
        this.currentPrice = currentPrice;
    }
}
