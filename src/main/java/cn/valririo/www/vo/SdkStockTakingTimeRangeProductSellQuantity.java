/*
 * Holds one product's sell, refund and reversal quantities and its sales total for a stock-taking
 * window. It is a mutable, non-serializable bean whose productUid defaults to 0 until set.
 */
package cn.valririo.www.vo;

import java.math.BigDecimal;

/**
 * What a product sold, refunded and had reversed since a stock-taking started; quantities start at
 * zero.
 */
public class SdkStockTakingTimeRangeProductSellQuantity {
    private long productUid;
    /**
     * Because each field starts at ZERO rather than null, callers can call add() or compare on a
     * new object at once; a setter given null undoes that.
     */
    private BigDecimal sellQuantity = BigDecimal.ZERO;
    private BigDecimal refundQuantity = BigDecimal.ZERO;
    private BigDecimal reverseSellQuantity = BigDecimal.ZERO;
    private BigDecimal reverseRefundQuantity = BigDecimal.ZERO;
    /**
     * totalSales is kept separately from the four quantities, and nothing in this class derives it
     * from them or checks it against them.
     */
    private BigDecimal totalSales = BigDecimal.ZERO;

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public BigDecimal getSellQuantity() {
        return sellQuantity;
    }

    public void setSellQuantity(BigDecimal sellQuantity) {
        this.sellQuantity = sellQuantity;
    }

    public BigDecimal getRefundQuantity() {
        return refundQuantity;
    }

    public void setRefundQuantity(BigDecimal refundQuantity) {
        this.refundQuantity = refundQuantity;
    }

    public BigDecimal getReverseSellQuantity() {
        return reverseSellQuantity;
    }

    public void setReverseSellQuantity(BigDecimal reverseSellQuantity) {
        this.reverseSellQuantity = reverseSellQuantity;
    }

    public BigDecimal getReverseRefundQuantity() {
        return reverseRefundQuantity;
    }

    public void setReverseRefundQuantity(BigDecimal reverseRefundQuantity) {
        this.reverseRefundQuantity = reverseRefundQuantity;
    }

    public BigDecimal getTotalSales() {
        return totalSales;
    }

    public void setTotalSales(BigDecimal totalSales) {
        this.totalSales = totalSales;
    }
}
