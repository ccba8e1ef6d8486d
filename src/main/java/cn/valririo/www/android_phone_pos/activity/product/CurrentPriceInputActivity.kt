/*
 * Reads a decimal typed by the user. On confirm it stores the price in
 * AppSession.enteredCurrentPrices under the product's uid, then returns it with the same Product.
 * Leaving without confirming sets no result.
 */
package cn.valririo.www.android_phone_pos.activity.product

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.session.AppSession
import cn.valririo.www.android_phone_pos.base.BaseActivity
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.mo.Product
import cn.valririo.www.util.MoneyFormatter

/**
 * Asks today's price of a current-price product ("sdkProduct", a Product); the price is kept for
 * the session and returned with the product as "currentPrice".
 */
class CurrentPriceInputActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_list)
        val product = intent.getSerializableExtra("sdkProduct") as Product
        findViewById<TextView>(R.id.title_tv)!!.text = getString(R.string.current_price_input, product.sdkProduct.name)
        val priceEt = findViewById<EditText>(R.id.input_et)!!
        priceEt.visibility = View.VISIBLE
        // The number keyboard allows a decimal point but no minus sign. The parse below still
        // rejects negatives typed in some other way.
        priceEt.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        findViewById<View>(R.id.confirm_tv)!!.setOnClickListener {
            val price = MoneyFormatter.parseDecimal(priceEt.text.toString(), null)
            // An unparsed (null) or negative price keeps the screen open with the error toast,
            // while zero is accepted.
            if (price == null || price.signum() < 0) {
                showToast(R.string.current_price_error)
                return@setOnClickListener
            }
            // Keyed by product uid, so a later price for the same product replaces the earlier
            // one.
            AppSession.enteredCurrentPrices[product.sdkProduct.uid] = price
            setResult(Activity.RESULT_OK, Intent().putExtra("sdkProduct", product).putExtra("currentPrice", price))
            finish()
        }
    }
}
