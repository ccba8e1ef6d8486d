package cn.valririo.www.mo.couponPaySwitch.V2

import java.io.Serializable
import java.math.BigDecimal

/**
 * A group-buy coupon used on the sale: the coupon and how many units of it are used (the products
 * of the sale it is used for). The coupon's amounts are per unit.
 */
data class UsePrepareCouponV2(var qty: Int, val prepareCoupon: PrepareCouponV2) : Serializable

/** A group-buy coupon checked before use: its code and its per-unit amounts. */
class PrepareCouponV2(val couponCode: String?) : Serializable {
    var bookAmount: BigDecimal? = null
    var discountAmount: BigDecimal? = null
    var couponUseAmount: BigDecimal? = null
    var couponCanUseAmount: BigDecimal? = null
}
