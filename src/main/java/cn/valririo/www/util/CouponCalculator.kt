/*
 * Works out a ticket payment's payable amount from coupon consume responses, and asks the server
 * to calculate coupon use for prepared coupons. applyCouponAmounts reads the successful responses
 * held by CouponList and CouponUsageV2 and writes the coupon lists, localOrderNo and amount into
 * the SdkTicketPayment. requestCouponCalculation builds code infos, sends them through
 * CouponUsageV2.requestConsume and writes per-unit amounts back into the passed coupons. It then
 * stores the result in AppSession state or merges the coupons into CouponUsageV2.usedCoupons,
 * calls recalculate and reports to the listener. Both functions read and change this shared state,
 * so the consume responses must be in place before applyCouponAmounts runs.
 */
package cn.valririo.www.util

import cn.valririo.www.mo.couponPaySwitch.ConsumeCouponResponseDTO
import cn.valririo.www.mo.couponPaySwitch.V2.ThirdPartyConsumeResponseInfo
import cn.valririo.www.mo.couponPaySwitch.V2.UsePrepareCouponV2
import cn.valririo.www.vo.SdkTicketPayment
import app.session.AppSession
import java.math.BigDecimal
import java.math.RoundingMode
import res.StringRes
import service.CouponList
import service.CouponUsageV2

/**
 * The amount parameter is the amount before any discount; each block sets ticketPayment.amount
 * from it, not from the current value. For example, 100 with successful discounts of 10 and 5
 * gives 85. Nothing changes when isCoupon is false.
 */
fun applyCouponAmounts(ticketPayment: SdkTicketPayment, amount: BigDecimal) {
    // A null or empty response list skips this block and leaves consumeCoupons, localOrderNo and
    // amount as they were.
    if (ticketPayment.isCoupon && !CouponList.consumeResponses.isNullOrEmpty()) {
        val coupons = ArrayList<ConsumeCouponResponseDTO>(4)
        var totalDiscount = BigDecimal.ZERO

        for (data in CouponList.consumeResponses!!) {
            // Failed responses add nothing. If every response failed, consumeCoupons becomes an
            // empty list and the amount equals the amount passed in.
            if (data.isSuccess) {
                val result = data.result
                coupons.add(result)
                totalDiscount = totalDiscount.add(result.totalDiscountAmount)
            }
        }

        ticketPayment.consumeCoupons = coupons
        // Only the first successful response supplies localOrderNo; with none, the old value
        // stays.
        if (coupons.isNotEmpty()) ticketPayment.localOrderNo = coupons[0].localOrderNo
        ticketPayment.amount = amount.subtract(totalDiscount)
    }

    // This block runs after the first one. When both sources have responses, its amount overwrites
    // the earlier one, and so does its localOrderNo when one of its responses succeeded.
    if (ticketPayment.isCoupon && !CouponUsageV2.consumeResponses.isEmpty()) {
        val coupons = ArrayList<ThirdPartyConsumeResponseInfo>(4)
        var totalDiscount = BigDecimal.ZERO

        for (data in CouponUsageV2.consumeResponses) {
            if (data.isSuccess) {
                val result = data.result
                coupons.add(result)
                totalDiscount = totalDiscount.add(result.totalDiscountAmount)
            }
        }

        ticketPayment.consumeCouponV2s = coupons
        if (coupons.isNotEmpty()) ticketPayment.localOrderNo = coupons[0].localOrderNo
        // The payment method decides whether the discount is taken off. If not, the full amount
        // stays: 100 with a 15 discount remains 100.
        if (CouponUsageV2.deductsDiscount(ticketPayment.payMethodCode)) {
            ticketPayment.amount = amount.subtract(totalDiscount)
        } else {
            ticketPayment.amount = amount
        }
    }
}

// The listener gets 0 on success, -1 on failure and -3 when no code info list could be built.
fun requestCouponCalculation(
    useCoupons: List<UsePrepareCouponV2>,
    payMethodCode: Int,
    sn: String,
    fromCheckout: Boolean = false,
    listener: (Int, String?) -> Unit
) {
    // A null list leads to -3 and an empty list leads to -1 with the product-not-found text; only
    // a non-empty list reaches the request.
    val codeInfoList = CouponList.buildConsumeCodeInfos(CouponUsageV2.usedCoupons, useCoupons, fromCheckout)

    if (codeInfoList == null) {
        listener(-3, null)
    } else if (codeInfoList.isEmpty()) {
        listener(-1, StringUtil.getString(StringRes.tuangou_coupon_product_not_found))
    } else {
        // The pay method code is sent as a string.
        CouponUsageV2.requestConsume(payMethodCode.toString(), codeInfoList)
            .onSuccess {
                // A reply that is not successful ends in -1 with the reply's combined error
                // messages.
                if (it.isSuccess) {
                    val result = it.result
                    val errorMessage = StringBuilder(256)

                    if (result != null) {
                        val latestCoupons = ArrayList<UsePrepareCouponV2>(codeInfoList.size)

                        for (couponItem in result.consumeInfo) {
                            // Matching is by couponCode and find takes the first hit, so when two
                            // passed coupons share a code only the first one is updated.
                            val couponV2 = useCoupons.find { item ->
                                item.prepareCoupon.couponCode == couponItem.couponCode
                            }

                            if (couponV2 != null) {
                                // couponUseAmount is copied as a total, while book and discount
                                // amounts below are split per unit.
                                couponV2.prepareCoupon.couponUseAmount = couponItem.couponUseAmount
                                // The server's amounts cover all units, so they are divided by qty
                                // to 9 places with HALF_UP and then passed to scaleAmount. For
                                // example, bookAmount 30 with qty 3 gives 10. A qty of 0 makes
                                // divide throw ArithmeticException.
                                val qty = BigDecimal.valueOf(couponV2.qty.toLong())
                                couponV2.prepareCoupon.bookAmount = StringUtil.scaleAmount(
                                    couponItem.bookAmount.divide(
                                        qty,
                                        9,
                                        RoundingMode.HALF_UP
                                    )
                                )
                                couponV2.prepareCoupon.discountAmount = StringUtil.scaleAmount(
                                    couponItem.discountAmount.divide(
                                        qty,
                                        9,
                                        RoundingMode.HALF_UP
                                    )
                                )
                                latestCoupons.add(couponV2)
                            }
                        }

                        // Passed coupons that the server did not return get a couponUseAmount of
                        // zero. The contains check relies on equals.
                        val uncalculatedCoupons = ArrayList<UsePrepareCouponV2>()
                        for (coupon in useCoupons) {
                            if (!latestCoupons.contains(coupon)) {
                                uncalculatedCoupons.add(coupon)
                            }
                        }

                        uncalculatedCoupons.forEach { item ->
                            item.prepareCoupon.couponUseAmount = BigDecimal.ZERO
                        }

                        if (errorMessage.isNotEmpty()) {
                            errorMessage.deleteAt(errorMessage.length - 1)
                        }
                    } else {
                        // A successful reply with no result takes its error text from the reply,
                        // which sends the listener -1 when that text is not empty.
                        errorMessage.append(it.allErrorMessage)
                    }

                    if (errorMessage.isEmpty()) {
                        // With an empty sn the result is only stored as the calculation result.
                        // Otherwise the coupons are merged into the used list and the result is
                        // stored as the consume result.
                        if (sn.isEmpty()) {
                            AppSession.instance.state.couponCalcResult = result
                        } else {
                            // The used list is rebuilt from the coupons already used plus copy()
                            // results of the passed coupons, so the objects passed in are not
                            // placed in usedCoupons.
                            val newAddCoupons =
                                ArrayList(CouponUsageV2.usedCoupons.toList() + useCoupons.map { item ->
                                    item.copy()
                                })
                            val dropCoupons = ArrayList<UsePrepareCouponV2>()
                            // Any coupon, old or new, whose code is absent from consumeInfo is
                            // dropped.
                            for (couponV2 in newAddCoupons) {
                                val couponUsage = result.consumeInfo.find { item ->
                                    item.couponCode == couponV2.prepareCoupon.couponCode
                                }
                                if (couponUsage == null) {
                                    dropCoupons.add(couponV2)
                                } else {
                                    val codeInfo = codeInfoList.find { item ->
                                        item.code == couponV2.prepareCoupon.couponCode
                                    }
                                    // The consume count comes from the matching code info. A
                                    // missing info or a count of 0 leaves qty and the amounts
                                    // unchanged.
                                    val count = codeInfo?.consumeCount ?: 0
                                    // When the sent count differs from qty, qty takes the count
                                    // and all four amounts are recomputed per unit. For example,
                                    // count 2 and couponUseAmount 50 give 25.
                                    if (count != 0 && couponV2.qty != count) {
                                        couponV2.qty = count
                                        val qty = BigDecimal.valueOf(couponV2.qty.toLong())
                                        couponV2.prepareCoupon.bookAmount = StringUtil.scaleAmount(
                                            couponUsage.bookAmount.divide(
                                                qty,
                                                9,
                                                RoundingMode.HALF_UP
                                            )
                                        )
                                        couponV2.prepareCoupon.discountAmount = StringUtil.scaleAmount(
                                            couponUsage.discountAmount.divide(
                                                qty,
                                                9,
                                                RoundingMode.HALF_UP
                                            )
                                        )
                                        couponV2.prepareCoupon.couponUseAmount = StringUtil.scaleAmount(
                                            couponUsage.couponUseAmount.divide(
                                                qty,
                                                9,
                                                RoundingMode.HALF_UP
                                            )
                                        )
                                        couponV2.prepareCoupon.couponCanUseAmount =
                                            StringUtil.scaleAmount(
                                                couponUsage.couponCanUseAmount.divide(
                                                    qty,
                                                    9,
                                                    RoundingMode.HALF_UP
                                                )
                                            )
                                    }
                                }
                            }

                            newAddCoupons.removeAll(dropCoupons.toSet())
                            CouponUsageV2.usedCoupons = newAddCoupons
                            AppSession.instance.state.couponConsumeResult = result
                        }

                        // Runs in both sn branches, after the state is updated and before the
                        // listener gets 0.
                        AppSession.instance.recalculate()

                        listener(0, StringUtil.getString(StringRes.tuangou_coupon_calculated_success))
                    } else {
                        listener(-1, errorMessage.toString())
                    }
                } else {
                    listener(-1, it.allErrorMessage)
                }
            }
            .onError {
                // A failed request sends -1 with the generic calculation-failed text.
                listener(-1, StringUtil.getString(StringRes.tuangou_coupon_calculated_fail))
            }
    }
}
