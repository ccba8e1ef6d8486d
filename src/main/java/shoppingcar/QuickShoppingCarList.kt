package shoppingcar

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.session.AppSession
import app.session.CurrencyText
import cn.valririo.www.android_phone_pos.base.BaseActivity
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.otto.RefreshEvent
import cn.valririo.www.util.MoneyFormatter
import java.math.BigDecimal

/**
 * The cart bar of a sales screen: the number of items in the current sale's cart and their
 * amount, shown in view's car_count_tv and car_amount_tv, refreshed when the cart changes
 * (RefreshEvent). A screen showing it hands on the cart popup's result (REQUEST_CART: the order
 * code, or cancelled) and reacts through onCartResult, onCartRefresh and onCartDismissed.
 */
open class QuickShoppingCarList(private val activity: BaseActivity, private val view: View) {

    private lateinit var countTv: TextView
    private lateinit var amountTv: TextView

    fun getBaseActivity(): BaseActivity = activity

    open fun onCreate(savedInstanceState: Bundle?) {
    }

    open fun initViews() {
        countTv = view.findViewById<TextView>(R.id.car_count_tv)!!
        amountTv = view.findViewById<TextView>(R.id.car_amount_tv)!!
        showCart()
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CART) {
            if (resultCode > 0) {
                onCartResult(resultCode)
            } else {
                onCartDismissed()
            }
        }
    }

    /** The cart changed. */
    open fun onCaculateEvent(event: RefreshEvent) {
        showCart()
        onCartRefresh()
    }

    /** The cart popup closed with an order made (its code). */
    open fun onCartResult(orderCode: Int) {
    }

    /** The cart's figures were shown anew. */
    open fun onCartRefresh() {
    }

    /** The cart popup closed without an order. */
    open fun onCartDismissed() {
    }

    private fun showCart() {
        var count = BigDecimal.ZERO
        var amount = BigDecimal.ZERO
        for (item in AppSession.productCache.cartItems) {
            val product = item.mainProduct
            count = count.add(product.qty)
            amount = amount.add(product.showMinPrice.multiply(product.qty))
        }
        countTv.text = MoneyFormatter.formatNumber(count)
        amountTv.text = CurrencyText.symbol + MoneyFormatter.formatMoney(amount)
    }

    companion object {
        const val REQUEST_CART = 176
    }
}
