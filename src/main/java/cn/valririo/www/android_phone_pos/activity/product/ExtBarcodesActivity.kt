/*
 * Keeps the barcodes in one list that both ExtBarcodeAdapter and the input box use. A barcode
 * typed in is appended to the list and the adapter is told to redraw. Confirm returns that same
 * list. Backing out returns no result.
 */
package cn.valririo.www.android_phone_pos.activity.product

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import app.barcode.ExtBarcodeAdapter
import cn.valririo.www.android_phone_pos.base.BaseActivity
import cn.valririo.www.android_phone_pos.telroDorSystem.R

/**
 * Edits a product's extra barcodes ("extBarcodes"): a barcode typed in is added (once), a row's
 * delete icon removes it; confirm returns the list as "extBarcodes".
 */
class ExtBarcodesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_list)
        findViewById<TextView>(R.id.title_tv)!!.setText(R.string.ext_barcode)
        @Suppress("UNCHECKED_CAST")
        val extBarcodes = ArrayList(intent.getSerializableExtra("extBarcodes") as? ArrayList<String> ?: ArrayList())
        val adapter = ExtBarcodeAdapter(this, extBarcodes)
        findViewById<ListView>(R.id.list_lv)!!.adapter = adapter
        val barcodeEt = findViewById<EditText>(R.id.input_et)!!
        barcodeEt.visibility = View.VISIBLE
        barcodeEt.setHint(R.string.ext_barcode_hint)
        barcodeEt.setOnEditorActionListener { _, actionId, _ ->
            val barcode = barcodeEt.text.toString().trim()
            // Only the Done action adds. The text is trimmed first. Blank text and an exact,
            // case-sensitive duplicate are ignored, and the box then keeps its text.
            if (actionId == EditorInfo.IME_ACTION_DONE && barcode.isNotEmpty() && !extBarcodes.contains(barcode)) {
                extBarcodes.add(barcode)
                adapter.notifyDataSetChanged()
                barcodeEt.setText("")
            }
            // Returning true for every action marks it handled, so the editor's default handling
            // of that action does not run, even when nothing was added.
            true
        }
        findViewById<View>(R.id.confirm_tv)!!.setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().putExtra("extBarcodes", extBarcodes))
            finish()
        }
    }
}
