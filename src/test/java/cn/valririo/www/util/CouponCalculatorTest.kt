/*
 * Drives requestCouponCalculation and applyCouponAmounts for the Douyin pay method against the
 * server that PosServerRule sets up. The calculate helper turns the callback into a return value
 * by waiting on the main looper until a reply arrives. The calculation tests then check the
 * amounts written into each PrepareCouponV2, the CouponUsageV2.usedCoupons list and the session's
 * coupon total. The payment tests fill the consume-response lists by hand and check how
 * applyCouponAmounts sets a coupon payment's amount, local order number and consumed coupons.
 */
package cn.valririo.www.util

import app.session.AppSession
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.mo.couponPaySwitch.ConsumeCouponResponseDTO
import cn.valririo.www.mo.couponPaySwitch.V2.PrepareCouponV2
import cn.valririo.www.mo.couponPaySwitch.V2.ThirdPartyConsumeResponseInfo
import cn.valririo.www.mo.couponPaySwitch.V2.UsePrepareCouponV2
import cn.valririo.www.vo.SdkTicketPayment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import service.CouponList
import service.CouponUsageV2
import testsupport.PosServerRule
import testsupport.awaitMain
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class CouponCalculatorTest {

    @get:Rule
    val pos = PosServerRule()

    private val douyin = CouponUsageV2.PAY_METHOD_DOUYIN

    /**
     * The coupon lists are static, so they are reset after each test to keep one test's coupons
     * and responses out of the next.
     */
    @After
    fun clearSale() {
        CouponUsageV2.usedCoupons = ArrayList()
        CouponUsageV2.consumeResponses.clear()
        CouponList.consumeResponses = null
    }

    /**
     * The callback stores its code and message in reply, and awaitMain keeps going until reply is
     * set. That makes the following reply!! rely on awaitMain returning only once its condition
     * holds.
     */
    private fun calculate(coupons: List<UsePrepareCouponV2>): Pair<Int, String?> {
        var reply: Pair<Int, String?>? = null
        requestCouponCalculation(coupons, douyin, "T1") { code, msg -> reply = code to msg }
        awaitMain { reply != null }
        return reply!!
    }

    @Test
    fun theServersCalculationGivesTheCouponsTheirAmountsAndPutsThemInUse() {
        val twoMeals = UsePrepareCouponV2(2, PrepareCouponV2("TG2025000001"))
        val oneDrink = UsePrepareCouponV2(1, PrepareCouponV2("TG2025000002"))

        // Code 0 with the success message is expected when both coupons fit their remaining uses.
        assertEquals(0 to "团购券计算成功", calculate(listOf(twoMeals, oneDrink)))

        // Book amount and discount per unit; the use amount as the server gave it for the code.
        assertEquals(BigDecimal("30.00"), twoMeals.prepareCoupon.bookAmount)
        assertEquals(BigDecimal("5.00"), twoMeals.prepareCoupon.discountAmount)
        assertEquals(BigDecimal("50.00"), twoMeals.prepareCoupon.couponUseAmount)
        assertEquals(BigDecimal("18.00"), oneDrink.prepareCoupon.couponUseAmount)
        assertEquals(listOf("TG2025000001", "TG2025000002"), CouponUsageV2.usedCoupons.map { it.prepareCoupon.couponCode })
        // The session's coupon amount is the sum of the use amounts: 50.00 + 18.00 = 68.00.
        assertEquals(BigDecimal("68.00"), AppSession.instance.state.couponAmount)
    }

    @Test
    fun moreUnitsThanTheCouponHasLeftAreRefused() {
        // The first test spends TG2025000002 on one unit. Asking for two units of the same code is
        // expected to be refused.
        val reply = calculate(listOf(UsePrepareCouponV2(2, PrepareCouponV2("TG2025000002"))))

        assertEquals(-1 to "团购券可用次数不足", reply)
        // A refused calculation puts no coupon in use.
        assertEquals(0, CouponUsageV2.usedCoupons.size)
    }

    @Test
    fun aCouponPaymentIsTheAmountLessTheConsumedCouponsDiscount() {
        // A successful consume reply with a total discount of 10.00 and a local order number.
        val consumed = "{\"status\":\"success\",\"result\":{\"totalDiscountAmount\":10.00,\"localOrderNo\":\"LO88\"}}"
        CouponUsageV2.consumeResponses.add(ApiRespondData.fromResponse("consume", consumed, ThirdPartyConsumeResponseInfo::class.java))
        val payment = SdkTicketPayment().apply {
            isCoupon = true
            payMethodCode = douyin
        }

        // With a sale amount of 60.00 and a 10.00 discount, the payment is expected to come to
        // 60.00 − 10.00 = 50.00. It also picks up LO88 and the one consumed response.
        applyCouponAmounts(payment, BigDecimal("60.00"))

        assertEquals(BigDecimal("50.00"), payment.amount)
        assertEquals("LO88", payment.localOrderNo)
        assertEquals(1, payment.consumeCouponV2s.size)
    }

    @Test
    fun consumeResponsesThatAllFailedLeaveTheAmountWhole() {
        val failed = "{\"status\":\"fail\",\"messages\":[\"团购券已使用\"]}"
        // Both the older CouponList responses and the V2 responses hold only a failed reply.
        CouponList.consumeResponses = mutableListOf(ApiRespondData.fromResponse("consume", failed, ConsumeCouponResponseDTO::class.java))
        CouponUsageV2.consumeResponses.add(ApiRespondData.fromResponse("consume", failed, ThirdPartyConsumeResponseInfo::class.java))
        val payment = SdkTicketPayment().apply {
            isCoupon = true
            payMethodCode = douyin
        }

        applyCouponAmounts(payment, BigDecimal("60.00"))

        // With no successful consume response, the amount passed in stays as it is and no consumed
        // coupons are attached.
        assertEquals(BigDecimal("60.00"), payment.amount)
        assertEquals(0, payment.consumeCoupons.size)
        assertEquals(0, payment.consumeCouponV2s.size)
    }
}
