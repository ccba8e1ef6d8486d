package cn.valririo.www.vo;

import java.math.BigDecimal;

/**
 * An item of a sale ticket as stock-taking needs it: the product and the quantity sold.
 */
public class TicketItemSimpleInfoForStockTaking {
    private Long id;
    private long productUid;
    private BigDecimal quantity;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }
}
