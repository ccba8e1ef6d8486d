package cn.valririo.www.mo.couponPaySwitch;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The server's answer to a coupon consumed (first coupon interface): the discount it gives and the
 * order number the payment is recorded under.
 */
public class ConsumeCouponResponseDTO implements Serializable {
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
