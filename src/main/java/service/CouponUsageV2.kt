package service

import api.ApiConstants
import api.ApiTask
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.mo.couponPaySwitch.V2.CouponCodeInfo
import cn.valririo.www.mo.couponPaySwitch.V2.CouponConsumeResult
import cn.valririo.www.mo.couponPaySwitch.V2.ThirdPartyConsumeResponseInfo
import cn.valririo.www.mo.couponPaySwitch.V2.UsePrepareCouponV2

/**
 * Group-buy coupons (second interface) on the current sale: the coupons in use, the server's
 * answers to those consumed, and the consume calculation asked of the server.
 */
object CouponUsageV2 {

    /** Douyin group buy: its coupon payment is booked net of the platform's discount. */
    const val PAY_METHOD_DOUYIN = -10077

    /** The answers of the group-buy coupons consumed for the current sale. */
    val consumeResponses: MutableList<ApiRespondData<ThirdPartyConsumeResponseInfo>> = ArrayList()

    /** The group-buy coupons used on the current sale, with their per-unit amounts. */
    var usedCoupons: List<UsePrepareCouponV2> = ArrayList()

    /** Whether a coupon payment of this pay method is the amount less the coupons' discount. */
    fun deductsDiscount(payMethodCode: Int): Boolean = payMethodCode == PAY_METHOD_DOUYIN

    /** Asks the server what consuming these codes comes to; listeners go on the returned task. */
    fun requestConsume(payMethodCode: String, codeInfos: List<CouponCodeInfo>): ApiTask<CouponConsumeResult> {
        val params = HashMap<String, Any?>(ApiConstants.baseParams)
        params["payMethodCode"] = payMethodCode
        params["codeInfos"] = codeInfos
        val task = ApiTask(ApiConstants.buildUrl("groupBuyCoupon/calculateConsume"), params, CouponConsumeResult::class.java, null)
        ManagerApp.getRequestQueue().add(task)
        return task
    }
}
