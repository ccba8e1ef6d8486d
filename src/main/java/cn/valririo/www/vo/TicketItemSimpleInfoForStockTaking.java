package cn.valririo.www.vo;

import java.math.BigDecimal;
import java.util.List;

/**
 * An item of a sale ticket as stock-taking needs it: the product, the quantity sold and, for a
 * product kept in batches, what each batch gave.
 */
public class TicketItemSimpleInfoForStockTaking {
    private Long id;
    private long productUid;
    private BigDecimal quantity;
    private List<TicketItemBatchForStockTaking> batches;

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

    public List<TicketItemBatchForStockTaking> getBatches() {
        return batches;
    }

    public void setBatches(List<TicketItemBatchForStockTaking> batches) {
        this.batches = batches;
    }
}
