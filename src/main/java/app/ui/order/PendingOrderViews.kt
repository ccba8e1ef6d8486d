/*
 * Binds a pending order item's state onto its row views: a discount badge, a weigh badge, a
 * kitchen status pill, a remark line and a row of attribute tags. Each function takes the item or
 * a value plus the target views, and sets visibility, text and tint colour through ColorRes and
 * ValueConverter. No state is kept between calls, so callers can run these binders in any order.
 * The binders set visibility or content on every branch, so rebinding the same views with another
 * item leaves no stale badge or label visible.
 */
package app.ui.order

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.location.ColorRes
import app.session.CurrencyText
import cn.garravan.valririo.checkout.vo.DiscountType
import cn.valririo.www.android_phone_pos.databinding.AdapterChineseFoodPopShoppingCarTagBinding
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.hostclient.objects.DishesStatus
import cn.valririo.www.hostclient.objects.PendingOrderItem
import cn.valririo.www.mo.SdkDiscountDetail
import cn.valririo.www.util.GsonHolder
import cn.valririo.www.util.ListUtils
import cn.valririo.www.util.StringUtil
import cn.valririo.www.util.ValueConverter
import cn.valririo.www.view.PredicateLayout
import com.google.gson.reflect.TypeToken
import java.math.BigDecimal

/**
 * Shows a badge only when the discountDetails JSON string parses to a non-empty SdkDiscountDetail
 * list; otherwise the badge is set to GONE.
 */
internal fun showDiscountSign(pendingOrderItem: PendingOrderItem, signTv: TextView) {
    val details = pendingOrderItem.discountDetails
    if (StringUtil.isNotEmpty(details)) {
        val listType = object : TypeToken<List<SdkDiscountDetail>>() {}.getType()
        // Gson returns null for a JSON null literal, so the null check below covers that as well
        // as an empty array.
        val sdkDiscountDetails = GsonHolder.gson()
            .fromJson<List<SdkDiscountDetail>?>(details, listType)
        if (sdkDiscountDetails != null && sdkDiscountDetails.isNotEmpty()) {
            signTv.setVisibility(View.VISIBLE)

            var hasIncreaseDiscount = false
            // The gift label outranks every other discount: for details [percent off,
            // ITEM_MANUAL_GIFT], the loop stops at the second entry and the badge reads
            // wholesale_gift in orange.
            for (detail in sdkDiscountDetails) {
                if (detail.discountType == DiscountType.ITEM_MANUAL_GIFT.name) {
                    hasIncreaseDiscount = true
                    break
                }
            }

            if (hasIncreaseDiscount) {
                signTv.setText(ValueConverter.getStringRes(R.string.wholesale_gift))
                ColorRes.setTintColor(signTv, ColorRes.getColor(R.color.color_FF9900))
            } else {
                signTv.setText(ValueConverter.getStringRes(R.string.discount))
                ColorRes.setTintColor(signTv, ColorRes.getColor(R.color.themeRed))
            }
        } else {
            signTv.setVisibility(View.GONE)
        }
    } else {
        signTv.setVisibility(View.GONE)
    }
}

internal fun updateDishesStatus(
    statusLl: LinearLayout,
    dotV: View,
    statusTv: TextView,
    dishesStatus: DishesStatus,
) {
    // Each branch passes a light "Solid" colour and a main colour to the pill background, then
    // uses the main colour for the dot tint and the label text.
    when (dishesStatus) {
        DishesStatus.DelayedProduction -> {
            ColorRes.setStatusBackground(
                statusLl,
                ColorRes.getColor(R.color.chineseFoodDishesDelayedProductionSolid),
                ColorRes.getColor(R.color.chineseFoodDishesDelayedProduction)
            )
            ColorRes.setTintColor(dotV, ColorRes.getColor(R.color.chineseFoodDishesDelayedProduction))
            statusTv.setTextColor(ColorRes.getColor(R.color.chineseFoodDishesDelayedProduction))
            statusTv.setText(ValueConverter.getStringRes(R.string.wait_call))
        }

        DishesStatus.UrgentProduction -> {
            ColorRes.setStatusBackground(
                statusLl,
                ColorRes.getColor(R.color.chineseFoodDishesUrgentProductionSolid),
                ColorRes.getColor(R.color.chineseFoodDishesUrgentProduction)
            )
            ColorRes.setTintColor(dotV, ColorRes.getColor(R.color.chineseFoodDishesUrgentProduction))
            statusTv.setTextColor(ColorRes.getColor(R.color.chineseFoodDishesUrgentProduction))
            statusTv.setText(ValueConverter.getStringRes(R.string.urge_serve))
        }

        DishesStatus.ServeOfFood -> {
            ColorRes.setStatusBackground(
                statusLl,
                ColorRes.getColor(R.color.chineseFoodDishesServeOfFoodSolid),
                ColorRes.getColor(R.color.chineseFoodDishesServeOfFood)
            )
            ColorRes.setTintColor(dotV, ColorRes.getColor(R.color.chineseFoodDishesServeOfFood))
            statusTv.setTextColor(ColorRes.getColor(R.color.chineseFoodDishesServeOfFood))
            statusTv.setText(ValueConverter.getStringRes(R.string.completed))
        }

        else -> {
            // Any status not matched above falls here and is labelled activate.
            ColorRes.setStatusBackground(
                statusLl,
                ColorRes.getColor(R.color.chineseFoodDishesNormalSolid),
                ColorRes.getColor(R.color.chineseFoodDishesNormal)
            )
            ColorRes.setTintColor(dotV, ColorRes.getColor(R.color.chineseFoodDishesNormal))
            statusTv.setTextColor(ColorRes.getColor(R.color.chineseFoodDishesNormal))
            statusTv.setText(ValueConverter.getStringRes(R.string.activate))
        }
    }
}

internal fun showWeighSign(pendingOrderItem: PendingOrderItem, signTv: TextView) {
    // The wait-weigh flag is checked first and only the value 1 counts, so an item that is both
    // waiting and weighing shows wait_weigh in red.
    if (pendingOrderItem.isWaitWeigh == 1) {
        signTv.setVisibility(View.VISIBLE)
        signTv.setText(ValueConverter.getStringRes(R.string.wait_weigh))
        ColorRes.setTintColor(signTv, ColorRes.getColor(R.color.themeRed))
    } else if (pendingOrderItem.isWeighing) {
        signTv.setVisibility(View.VISIBLE)
        signTv.setText(ValueConverter.getStringRes(R.string.has_weigh))
        ColorRes.setTintColor(signTv, ColorRes.getColor(R.color.green))
    } else {
        signTv.setVisibility(View.GONE)
    }
}

internal fun showRemark(remark: String?, remarkTv: TextView) {
    // Null and empty remarks hide the line; otherwise the remark follows the product_remark prefix
    // string.
    if (remark.isNullOrEmpty()) {
        remarkTv.setVisibility(View.GONE)
        return
    }

    remarkTv.setVisibility(View.VISIBLE)
    remarkTv.setText(ColorRes.getString(R.string.product_remark) + remark)
}

internal fun showAttributeTags(
    context: Context,
    pendingOrderItem: PendingOrderItem,
    predicateLayout: PredicateLayout,
) {
    // When there are no attributes the layout is only hidden, and its old child tags stay in place
    // until the next non-empty bind clears them.
    if (!ListUtils.isNotEmpty(pendingOrderItem.getProductAttributes())) {
        predicateLayout.setVisibility(View.GONE)
        return
    }

    val productNames = ArrayList<String?>()
    for (productAttribute in pendingOrderItem.getProductAttributes()) {
        // A null price counts as zero, so only a non-zero price adds the bracketed price suffix.
        var discountPrice: BigDecimal? = productAttribute.discountPrice
        if (discountPrice == null) {
            discountPrice = BigDecimal.ZERO
        }
        val productNameSb = StringBuilder(32)
        productNameSb.append(productAttribute.attributeName)
        if (discountPrice?.compareTo(BigDecimal.ZERO) != 0) {
            productNameSb.append("(")
                .append(CurrencyText.symbol)
                .append(ValueConverter.formatPrice(productAttribute.discountPrice))
                .append(")")
        }
        // The quantity suffix appears only above 1: "Spicy" with price 2 and selectedQty 3 becomes
        // "Spicy(" + symbol + formatted 2 + ")X3", while a zero price and quantity 1 give just
        // "Spicy".
        if (productAttribute.selectedQty > 1) {
            productNameSb.append("X").append(productAttribute.selectedQty)
        }
        productNames.add(productNameSb.toString())
    }
    predicateLayout.setVisibility(View.VISIBLE)
    // Old tags are cleared before adding, so binding the same layout again does not duplicate
    // tags.
    predicateLayout.removeAllViews()
    for (productName in productNames) {
        // Each tag is inflated without a parent and gets its layout params from the addView call
        // below.
        val tagBinding = AdapterChineseFoodPopShoppingCarTagBinding.inflate(LayoutInflater.from(context))
        tagBinding.tagTv.setText(productName)
        predicateLayout.addView(tagBinding.getRoot())
    }
}

/**
 * Returns true only for these two fixed product ids and false for every other value.
 */
internal fun isSpecialProductUid(productUid: Long): Boolean {
    return productUid == 999912388869479999L ||
            productUid == 88881238886947888L
}
