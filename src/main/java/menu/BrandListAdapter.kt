/*
 * Shows one adapter_check_category row per brand. setSelectedPosition marks one row as activated,
 * and the call to notifyDataSetChanged rebinds the visible rows so the highlight moves.
 */
package menu

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.mo.SdkProductBrand

/** The brands of a brand plan, the selected one highlighted. */
class BrandListAdapter(private val activity: Activity, private val brands: List<SdkProductBrand>) : BaseAdapter() {

    /**
     * -1 matches no position, so no row is highlighted until a position is set.
     */
    private var selectedPosition = -1

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun getCount(): Int = brands.size

    override fun getItem(position: Int): Any = brands[position]

    /**
     * Row ids are the brand uids, so an id follows the brand rather than its position in the list.
     */
    override fun getItemId(position: Int): Long = brands[position].uid

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: activity.layoutInflater.inflate(R.layout.adapter_check_category, parent, false)
        view.findViewById<TextView>(R.id.name_tv).text = brands[position].name
        // Set on every bind, because a recycled convertView may still be activated from the row it
        // showed before.
        view.isActivated = position == selectedPosition
        return view
    }
}
