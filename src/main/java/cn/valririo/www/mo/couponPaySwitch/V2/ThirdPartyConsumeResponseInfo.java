package cn.valririo.www.mo.couponPaySwitch.V2;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The server's answer to a coupon consumed (group-buy coupon interface, second version): the discount it gives and the
 * order number the payment is recorded under.
 */
public class ThirdPartyConsumeResponseInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private BigDecimal totalDiscountAmount = BigDecimal.ZERO;
    private String localOrderNo;

    public BigDecimal getTotalDiscountAmount() {
        return totalDiscountAmount;
    }

    public void setTotalDiscountAmount(BigDecimal totalDiscountAmount) {
        this.totalDiscountAmount = totalDiscountAmount;
    }

    public String getLocalOrderNo() {
        return localOrderNo;
    }

    public void setLocalOrderNo(String localOrderNo) {
        this.localOrderNo = localOrderNo;
    }
}
