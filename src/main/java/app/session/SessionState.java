package app.session;

import java.math.BigDecimal;

import cn.valririo.www.mo.couponPaySwitch.V2.CouponConsumeResult;

/**
 * What the current sale has worked out: the last group-buy coupon calculation (asked without a
 * ticket), the consume calculation of the coupons in use, and the coupons' total use amount.
 */
public class SessionState {

    /** The server's calculation of coupons asked for without a ticket number. */
    public CouponConsumeResult couponCalcResult;

    /** The server's calculation of the coupons now used on the sale. */
    public CouponConsumeResult couponConsumeResult;

    /** What the coupons in use pay of the sale (the sum of their use amounts). */
    public BigDecimal couponAmount = BigDecimal.ZERO;
}
