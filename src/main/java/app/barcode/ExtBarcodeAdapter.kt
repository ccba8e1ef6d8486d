/*
 * Shows an editable list of extension barcode strings, one row per code with a delete icon.
 * Tapping the icon removes that entry from the list the adapter was given and calls
 * notifyDataSetChanged, so the list view rebuilds.
 */
package app.barcode

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import cn.valririo.www.android_phone_pos.base.BaseActivity
import cn.valririo.www.android_phone_pos.telroDorSystem.R

/**
 * 扩展条码列表的适配器：展示条码，点击删除图标时从列表中移除并刷新。
 */
class ExtBarcodeAdapter(private val activity: BaseActivity, private val extBarcodes: ArrayList<String>) : BaseAdapter() {

    private val inflater: LayoutInflater = activity.layoutInflater

    override fun getCount(): Int = extBarcodes.size

    override fun getItem(position: Int): Any = extBarcodes[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: inflater.inflate(R.layout.adapter_ext_code, parent, false)

        view.findViewById<TextView>(R.id.ext_code_tv).text = extBarcodes[position]
        // The listener captures the position from this bind. Because notifyDataSetChanged rebinds
        // every visible row, each remaining icon gets its new index after a removal.
        view.findViewById<ImageView>(R.id.del_iv).setOnClickListener {
            extBarcodes.removeAt(position)
            notifyDataSetChanged()
        }

        return view
    }
}
