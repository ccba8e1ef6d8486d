package cn.valririo.www.android_phone_pos.activity.newCheck.newDesign

import android.content.Context
import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CursorAdapter
import android.widget.TextView
import androidx.annotation.LayoutRes
import cn.valririo.www.android_phone_pos.telroDorSystem.R

/**
 * The rows counted in the plan (ProductCkRepository plan cursors, `_id` the row id): name, the
 * quantity counted and, in check mode 1 (by batch), the batch. Each row view carries its batch
 * number under the tag R.id.batch_no (null for a row without a batch).
 */
open class CheckSimpleProductCursorAdapter(context: Context?, cursor: Cursor?, autoRequery: Boolean) :
    CursorAdapter(context, cursor, autoRequery) {

    private var mode = 0

    @LayoutRes
    private var layoutRes = R.layout.adapter_check_simple_product

    fun setMode(checkMode: Int) {
        mode = checkMode
    }

    /** The row layout: it holds name_tv, qty_tv and batch_tv. */
    fun setLayoutRes(@LayoutRes layoutRes: Int) {
        this.layoutRes = layoutRes
    }

    override fun newView(context: Context, cursor: Cursor, parent: ViewGroup): View =
        LayoutInflater.from(context).inflate(layoutRes, parent, false)

    override fun bindView(view: View, context: Context, cursor: Cursor) {
        val batchNo = cursor.getString(cursor.getColumnIndexOrThrow("batchNo"))
        view.setTag(R.id.batch_no, batchNo)
        view.findViewById<TextView>(R.id.name_tv).text = cursor.getString(cursor.getColumnIndexOrThrow("name"))
        val unit = cursor.getString(cursor.getColumnIndexOrThrow("productUnitName")) ?: ""
        view.findViewById<TextView>(R.id.qty_tv).text = cursor.getString(cursor.getColumnIndexOrThrow("updateStock")) + unit
        val batchTv = view.findViewById<TextView>(R.id.batch_tv)
        batchTv.visibility = if (mode == 1 && batchNo != null) View.VISIBLE else View.GONE
        batchTv.text = batchNo
    }
}
