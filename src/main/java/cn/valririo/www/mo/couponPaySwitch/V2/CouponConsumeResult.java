/*
 * A serializable holder for the per-code results. Its list starts empty, so a new result can be
 * iterated without a null check, but setConsumeInfo stores whatever it is given, null included.
 * Each ConsumeInfo has a code and four BigDecimal amounts that start at ZERO. They have only
 * getters, so app code can read them but not change them.
 */
package cn.valririo.www.mo.couponPaySwitch.V2;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The server's calculation of group-buy coupons to consume: one entry per coupon code, its amounts
 * covering every unit consumed.
 */
public class CouponConsumeResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<ConsumeInfo> consumeInfo = new ArrayList<>();

    /**
     * Returns the held list itself, not a copy, so a caller that adds to or removes from it
     * changes this result.
     */
    public List<ConsumeInfo> getConsumeInfo() {
        return consumeInfo;
    }

    public void setConsumeInfo(List<ConsumeInfo> consumeInfo) {
        this.consumeInfo = consumeInfo;
    }

    /** One coupon code of the calculation. */
    public static class ConsumeInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private String couponCode;
        private BigDecimal bookAmount = BigDecimal.ZERO;
        private BigDecimal discountAmount = BigDecimal.ZERO;
        private BigDecimal couponUseAmount = BigDecimal.ZERO;
        private BigDecimal couponCanUseAmount = BigDecimal.ZERO;

        public String getCouponCode() {
            return couponCode;
        }

        public BigDecimal getBookAmount() {
            return bookAmount;
        }

        public BigDecimal getDiscountAmount() {
            return discountAmount;
        }

        public BigDecimal getCouponUseAmount() {
            return couponUseAmount;
        }

        public BigDecimal getCouponCanUseAmount() {
            return couponCanUseAmount;
        }
    }
}
