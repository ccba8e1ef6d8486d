/*
 * Lets the cashier tick tags for the product line passed as "product". The list holds the
 * attributes mapped to that product that belong to a package. Confirm replaces the line's tags
 * with the ticked ones and returns the line as "product" with RESULT_OK.
 */
package cn.valririo.www.android_phone_pos.activity.product

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import app.dao.AttributeDao
import cn.valririo.www.android_phone_pos.base.BaseActivity
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.mo.Product

/**
 * Chooses the tags (tastes of its attribute packages) of a product line ("product"); returns the
 * line with the ticked tags as "product".
 */
class ProductTagSelectActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_list)
        val product = intent.getSerializableExtra("product") as Product
        findViewById<TextView>(R.id.title_tv)!!.text = product.sdkProduct.name
        // IFNULL turns a missing packageUid into 0, so only attributes with a positive package uid
        // are listed.
        val attributes = AttributeDao.getInstance().searchData(
            "IFNULL(packageUid,0)>0 AND uid IN (SELECT productAttributeUid FROM productAttributeMapping WHERE productUid=?)",
            arrayOf(product.sdkProduct.uid.toString())
        )
        val listView = findViewById<ListView>(R.id.list_lv)!!
        listView.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, attributes.map { it.attributeName })
        findViewById<View>(R.id.confirm_tv)!!.setOnClickListener {
            product.tags.clear()
            // List positions follow the order of attributes, so a ticked index maps straight back
            // to its attribute; clearing first drops tags the cashier unticked.
            attributes.indices.filter { listView.isItemChecked(it) }.forEach { product.tags.add(attributes[it]) }
            setResult(Activity.RESULT_OK, Intent().putExtra("product", product))
            finish()
        }
    }
}
