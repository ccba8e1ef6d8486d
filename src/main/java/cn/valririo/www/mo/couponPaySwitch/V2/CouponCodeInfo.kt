package cn.valririo.www.mo.couponPaySwitch.V2

/** A coupon code sent for consumption and how many units of it are consumed. */
data class CouponCodeInfo(val code: String?, val consumeCount: Int)
