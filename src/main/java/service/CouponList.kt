package service

import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.mo.couponPaySwitch.ConsumeCouponResponseDTO
import cn.valririo.www.mo.couponPaySwitch.V2.CouponCodeInfo
import cn.valririo.www.mo.couponPaySwitch.V2.UsePrepareCouponV2

/**
 * The coupons of the current sale: the server's answers to the coupons consumed through the first
 * coupon interface, and the code list sent to consume group-buy coupons.
 */
object CouponList {

    /** The answers of the coupons consumed for the current sale; null before any. */
    var consumeResponses: MutableList<ApiRespondData<ConsumeCouponResponseDTO>>? = null

    /**
     * One entry per coupon code with the units to consume: the coupons already used on the sale
     * (left out at checkout, where they were consumed already) and the new ones; coupons with no
     * unit are left out. Null when there is no coupon at all.
     */
    fun buildConsumeCodeInfos(
        usedCoupons: List<UsePrepareCouponV2>,
        useCoupons: List<UsePrepareCouponV2>,
        fromCheckout: Boolean
    ): List<CouponCodeInfo>? {
        val coupons = if (fromCheckout) useCoupons else usedCoupons + useCoupons
        if (coupons.isEmpty()) return null
        val counts = LinkedHashMap<String?, Int>()
        for (coupon in coupons) {
            if (coupon.qty > 0) {
                val code = coupon.prepareCoupon.couponCode
                counts[code] = (counts[code] ?: 0) + coupon.qty
            }
        }
        return counts.map { CouponCodeInfo(it.key, it.value) }
    }
}
