/*
 * Keeps the ticked state apart from the list: checkedKeys starts as the keys of the "selected"
 * argument and is the only thing rows read or taps change. The adapter draws each row of "values"
 * from that set, a row tap flips its key, and confirm filters "values" through the set. The picker
 * needs its arguments from newInstance before its view is made, and setCallback before a button is
 * pressed, or nothing is reported.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.TextView
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.MultiValue
import cn.valririo.www.android_phone_pos.base.BaseFragment
import cn.valririo.www.android_phone_pos.databinding.TelrodorSingleSelectorBinding
import cn.valririo.www.android_phone_pos.telroDorSystem.R

/**
 * The gate settings' multi-choice picker, shown over the screen: the values listed with the ones
 * in selected ticked (matched by key); a tap ticks or unticks a row. Confirm hands the ticked values to the callback in
 * list order (none is allowed); cancel calls onCancel. Either closes the picker.
 */
class TelroDorMultiSelectFragment : BaseFragment() {
    private lateinit var binding: TelrodorSingleSelectorBinding
    private lateinit var values: ArrayList<MultiValue>
    /**
     * Ticks are per key, so two values sharing a key tick and untick together; a selected key with
     * no row in values stays in the set but is never returned.
     */
    private val checkedKeys = HashSet<String>()
    private var callback: Callback? = null

    interface Callback {
        fun onValuesSelected(values: ArrayList<MultiValue>)
        fun onCancel()
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TelrodorSingleSelectorBinding.inflate(inflater, container, false)
        // requireArguments throws if the fragment was made without newInstance.
        values = requireArguments().getSerializable("values") as ArrayList<MultiValue>
        (requireArguments().getSerializable("selected") as ArrayList<MultiValue>).forEach { checkedKeys.add(it.key) }
        binding.titleTv.text = getString(R.string.please_select)
        binding.searchEt.visibility = View.GONE
        val adapter = object : BaseAdapter() {
            override fun getCount(): Int = values.size

            override fun getItem(position: Int): Any = values[position]

            override fun getItemId(position: Int): Long = position.toLong()

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // A recycled row is rewritten in full, including its tick, so a stale tick never
                // carries over to another value.
                val view = convertView ?: View.inflate(parent.context, R.layout.telrodor_adapter_multi_selector, null)
                view.findViewById<TextView>(R.id.name_tv).text = values[position].value
                view.findViewById<CheckBox>(R.id.check_cb).isChecked = checkedKeys.contains(values[position].key)
                return view
            }
        }
        binding.listView.adapter = adapter
        binding.listView.setOnItemClickListener { _, _, position, _ ->
            val key = values[position].key
            // remove returns false when the key was not ticked, so one lookup decides: ticked keys
            // are dropped and unticked ones added.
            if (!checkedKeys.remove(key)) {
                checkedKeys.add(key)
            }
            // Redraws the rows so the checkbox shows the new state of the set.
            adapter.notifyDataSetChanged()
        }
        binding.cancelBtn.setOnClickListener {
            // The picker is closed first, then the callback runs.
            requireActivity().onBackPressed()
            callback?.onCancel()
        }
        binding.confirmBtn.setOnClickListener {
            requireActivity().onBackPressed()
            // Filtering values rather than the set keeps list order: values A, B, C with C and A
            // ticked give [A, C]; nothing ticked gives an empty list.
            callback?.onValuesSelected(values.filterTo(ArrayList()) { checkedKeys.contains(it.key) })
        }
        return binding.root.also { rootView = it }
    }

    companion object {
        fun newInstance(values: ArrayList<MultiValue>, selected: ArrayList<MultiValue>): TelroDorMultiSelectFragment {
            val fragment = TelroDorMultiSelectFragment()
            val args = Bundle()
            args.putSerializable("values", values)
            args.putSerializable("selected", selected)
            fragment.arguments = args
            return fragment
        }
    }
}
