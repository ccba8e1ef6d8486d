/*
 * Prefills the box with the product's current quantity. On confirm it writes the parsed quantity
 * into the received Product and returns that object with the position it came with, or -1 when
 * none was given, so the caller can match the result to its row.
 */
package cn.valririo.www.android_phone_pos.activity.product

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.valririo.www.android_phone_pos.base.BaseActivity
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.mo.Product
import cn.valririo.www.util.MoneyFormatter

/**
 * Asks how many labels to print for one product ("product", at list "position"); returns the
 * product with that quantity and the same position.
 */
class PopLabelPrintProductNumberActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_list)
        val product = intent.getSerializableExtra("product") as Product
        findViewById<TextView>(R.id.title_tv)!!.text = product.sdkProduct.name
        val qtyEt = findViewById<EditText>(R.id.input_et)!!
        qtyEt.visibility = View.VISIBLE
        qtyEt.setText(MoneyFormatter.formatNumber(product.qty))
        findViewById<View>(R.id.confirm_tv)!!.setOnClickListener {
            val qty = MoneyFormatter.parseDecimal(qtyEt.text.toString(), null)
            // An unparsed (null) or negative quantity keeps the screen open with the error toast.
            // Zero is accepted, as are fractions such as 1.5.
            if (qty == null || qty.signum() < 0) {
                showToast(R.string.label_print_count_error)
                return@setOnClickListener
            }
            // The quantity is set before the product is put in the result, so the returned object
            // carries the new value.
            product.qty = qty
            setResult(Activity.RESULT_OK, Intent().putExtra("product", product).putExtra("position", intent.getIntExtra("position", -1)))
            finish()
        }
    }
}
