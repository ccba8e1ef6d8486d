package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A product a customer left in store (deposited) on a ticket, and how much of it was taken.
 */
public class SdkCustomerProductDeposit implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ticketSn;
    private long productUid;
    private BigDecimal takeQty = BigDecimal.ZERO;

    public String getTicketSn() {
        return ticketSn;
    }

    public void setTicketSn(String ticketSn) {
        this.ticketSn = ticketSn;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public BigDecimal getTakeQty() {
        return takeQty;
    }

    public void setTakeQty(BigDecimal takeQty) {
        this.takeQty = takeQty;
    }
}
