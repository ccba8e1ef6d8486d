/*
 * Shows one product per cursor row. The CursorAdapter inflates a row once with newView and fills
 * it again on each bind through bindView, which looks up every column by name. A missing stock or
 * counted quantity shows as "0" inside its formatted string.
 */
package cn.valririo.www.android_phone_pos.activity.newCheck.newDesign

import android.content.Context
import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CursorAdapter
import android.widget.TextView
import cn.valririo.www.android_phone_pos.telroDorSystem.R

/**
 * The products of a brand or tag of the plan (rows of ProductManager.queryBrandProducts /
 * queryTagProducts, whose `_id` is the product uid): name, barcode, stock and the quantity
 * counted.
 */
class CheckCtgProductCursorAdapter(context: Context?, cursor: Cursor?, autoRequery: Boolean) :
    CursorAdapter(context, cursor, autoRequery) {

    override fun newView(context: Context, cursor: Cursor, parent: ViewGroup): View =
        LayoutInflater.from(context).inflate(R.layout.adapter_check_ctg_product, parent, false)

    override fun bindView(view: View, context: Context, cursor: Cursor) {
        // getColumnIndexOrThrow throws when a column is absent, so the cursor must select name,
        // barcode, stock and checkedQty.
        view.findViewById<TextView>(R.id.name_tv).text = cursor.getString(cursor.getColumnIndexOrThrow("name"))
        view.findViewById<TextView>(R.id.barcode_tv).text = cursor.getString(cursor.getColumnIndexOrThrow("barcode"))
        view.findViewById<TextView>(R.id.stock_tv).text =
            context.getString(R.string.check_stock_qty, cursor.getString(cursor.getColumnIndexOrThrow("stock")) ?: "0")
        // The counted quantity is read as text, so it shows exactly as the cursor stores it.
        view.findViewById<TextView>(R.id.qty_tv).text =
            context.getString(R.string.check_counted_qty, cursor.getString(cursor.getColumnIndexOrThrow("checkedQty")) ?: "0")
    }
}
