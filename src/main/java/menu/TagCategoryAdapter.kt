/*
 * Lists a plan's tags in adapter_check_category rows. select stores the chosen position and
 * redraws the list so that row shows as activated.
 */
package menu

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.vo.SdkProductTag

/** The tags of a tag plan, the selected one highlighted. */
class TagCategoryAdapter(private val activity: Activity, private val tags: List<SdkProductTag>) : BaseAdapter() {

    /**
     * Starts at -1, which matches no row, so nothing is highlighted before select is called.
     */
    private var selectedPosition = -1

    fun select(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun getCount(): Int = tags.size

    override fun getItem(position: Int): Any = tags[position]

    override fun getItemId(position: Int): Long = tags[position].uid

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses convertView when one is given. Otherwise it inflates a row without attaching it,
        // leaving the attaching to the ListView.
        val view = convertView ?: activity.layoutInflater.inflate(R.layout.adapter_check_category, parent, false)
        view.findViewById<TextView>(R.id.name_tv).text = tags[position].name
        // Assigned on every bind, so a recycled row that was highlighted is cleared when it shows
        // another tag.
        view.isActivated = position == selectedPosition
        return view
    }
}
