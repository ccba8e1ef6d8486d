/*
 * Holds one attribute picked for a pending order line as a Serializable bean: its name, price and
 * count, each read and written through plain accessors with no checks.
 */
package cn.valririo.www.hostclient.objects;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * An attribute (taste, add-on) chosen for a pending order line: its name, its price and how many.
 */
public class PendingOrderAttribute implements Serializable {
    /**
     * Kept fixed so serialized copies still read back after recompiling.
     */
    private static final long serialVersionUID = 1L;

    private String attributeName;
    /**
     * Null until set.
     */
    private BigDecimal discountPrice;
    /**
     * Zero until set.
     */
    private int selectedQty;

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public BigDecimal getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(BigDecimal discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getSelectedQty() {
        return selectedQty;
    }

    public void setSelectedQty(int selectedQty) {
        this.selectedQty = selectedQty;
    }
}
