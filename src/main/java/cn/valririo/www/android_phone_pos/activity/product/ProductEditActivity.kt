package cn.valririo.www.android_phone_pos.activity.product

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.location.ActivityNavigator
import cn.valririo.www.android_phone_pos.base.BaseActivity
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.vo.SdkProduct
import dao.ProductManager

/**
 * Host of the product form: edits the stored product "productUid" (a new one without it, with the
 * barcode "barcode" when given) in
 * ProductAddExtMsgFragment, whose pickers are started from here and whose results go on to it.
 * Save checks the form, writes it into the product and returns the product as "sdkProduct".
 */
class ProductEditActivity : BaseActivity() {

    private lateinit var product: SdkProduct
    private lateinit var fragment: ProductAddExtMsgFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_edit)
        val productUid = intent.getLongExtra("productUid", 0L)
        val stored = if (productUid != 0L) ProductManager.getInstance().queryByUid(productUid) else null
        product = stored ?: SdkProduct().apply { barcode = intent.getStringExtra("barcode") }
        findViewById<TextView>(R.id.title_tv)!!.setText(if (stored != null) R.string.product_edit else R.string.product_add)
        val found = supportFragmentManager.findFragmentByTag(FORM_TAG) as ProductAddExtMsgFragment?
        fragment = found ?: ProductAddExtMsgFragment.newInstance(product)
        if (found == null) {
            supportFragmentManager.beginTransaction().add(R.id.content_fl, fragment, FORM_TAG).commitNow()
        }
    }

    override fun onTitleRightClick(v: View?) {
        if (!fragment.validateCustomerPrice() || !fragment.checkBarcode(product.barcode ?: "")) {
            return
        }
        fragment.fillProductFromForm(product)
        setResult(Activity.RESULT_OK, Intent().putExtra("sdkProduct", product))
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode in FORM_REQUESTS) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        private const val FORM_TAG = "productForm"

        /** The pickers the form starts through the navigator: brand, tags, printers, tastes, count type, supplier, tag groups, extra barcodes. */
        private val FORM_REQUESTS = setOf(
            0, 1, 2, 3, ActivityNavigator.REQUEST_SELECT_ITEM, ActivityNavigator.REQUEST_SUPPLIER,
            ActivityNavigator.REQUEST_TAG_GROUPS, ActivityNavigator.REQUEST_EXT_BARCODES
        )
    }
}
