/*
 * Shows a titled single-choice list of values with a search box, lets the user toggle one row, and
 * reports the choice on confirm or cancel. The values, title and initial choice are read from the
 * arguments Bundle that the companion factories fill, so one of them must set the arguments before
 * onCreateView runs. Typed text rebuilds three parallel lists (shown texts, their indexes into
 * values, and optional labels) that the inner adapter reads, while selectedPosition stays an index
 * into the full values array. Confirm and cancel both close the screen with onBackPressed first
 * and only then notify the Callback and ValueSelectListener.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView.OnItemClickListener
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import cn.valririo.www.android_phone_pos.base.BaseFragment
import cn.valririo.www.android_phone_pos.databinding.TelrodorSingleSelectorBinding
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.util.StringUtil
import logging.Logger

class TelroDorValueSelectFragment : BaseFragment() {
    private lateinit var binding: TelrodorSingleSelectorBinding
    private lateinit var values: Array<out Any>
    private lateinit var adapter: ValueAdapter


    /**
     * -1 means nothing is selected, and confirm refuses to go on in that state; the initial 0 is
     * always overwritten in onCreateView.
     */
    private var selectedPosition = 0
    private var defaultValues: String? = null
    private lateinit var title: String
    private var callback: Callback? = null
    private var valueSelectListener: ValueSelectListener? = null
    /**
     * True only when labels has exactly one entry per value; every write to filteredLabels is
     * guarded by it, so labels!![i] stays in range.
     */
    private var labelsMatch = false

    /**
     * setListener and setOnValueSelectListener below write this same field, so whichever of the
     * three is called last is the only Callback notified.
     */
    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun setListener(callback: Callback) {
        this.callback = callback
    }

    fun setOnValueSelectListener(callback: Callback) {
        this.callback = callback
    }

    fun setValueSelectListener(listener: ValueSelectListener) {
        this.valueSelectListener = listener
    }

    private var labels: Array<String>? = null

    /**
     * Texts of the rows now shown, always the same length and order as filteredIndexes; the
     * adapter counts and draws from this list.
     */
    private val filteredValues = mutableListOf<String>()
    // The index in values of each shown row; selectedPosition is such an index.
    private val filteredIndexes = mutableListOf<Int>()
    private val filteredLabels = mutableListOf<String>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            TelrodorSingleSelectorBinding.inflate(layoutInflater, null, false)
        // Throws if the arguments hold no "values"; both factories always put them.
        values = requireArguments().getSerializable("values")!! as Array<out Any>
        this.title = requireArguments().getString("title", "请选择")
        labelsMatch = labels?.size == values.size
        binding.titleTv.text = title
        // A stored defaultPosition wins; only when it is absent (read as -1) is defaultValues
        // looked up in values.
        selectedPosition = requireArguments().getInt("defaultPosition", -1)
        defaultValues = requireArguments().getString("defaultValues")
        if (selectedPosition == -1 && StringUtil.isNotEmpty(defaultValues)) {
            for (i in values.indices) {
                // equals between the string and each element, so only an element that is a String
                // equal to defaultValues matches, and the first match wins: values ["a","b","b"]
                // with "b" selects 1.
                if (defaultValues == values[i]) {
                    selectedPosition = i
                    break
                }
            }
        }
        binding.cancelBtn.setOnClickListener {
            requireActivity().onBackPressed()
            callback?.onCancel()
            valueSelectListener?.onCancel()
        }
        binding.confirmBtn.setOnClickListener {
            // Reached both when no default was given and when the user toggled the chosen row off.
            if (selectedPosition == -1) {
                showToast(R.string.select_item_first)
                return@setOnClickListener
            }
            requireActivity().onBackPressed()
            // selectedPosition is the index in values, whatever the search shows.
            val value = values[selectedPosition].toString()
            callback?.onSelected(selectedPosition, value)
            callback?.onValueSelected(selectedPosition, value)
            callback?.onSelect(selectedPosition, value)
            valueSelectListener?.onValueSelected(selectedPosition, value)
        }
        // Seeds the shown lists with every value so the full list appears before anything is
        // typed.
        for (i in values.indices) {
            filteredValues.add(values[i].toString())
            filteredIndexes.add(i)
        }
        if (labelsMatch) {
            labels?.forEach {
                filteredLabels.add(it)
            }
        }
        binding.searchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Rebuilds all three lists from scratch on each edit. Empty input keeps every value;
            // otherwise a case-sensitive substring test on toString picks rows. Example: values
            // ["A1","B2","A3"] with input "A" give filteredValues ["A1","A3"] and filteredIndexes
            // [0,2].
            override fun afterTextChanged(s: Editable?) {
                filteredValues.clear()
                filteredIndexes.clear()
                filteredLabels.clear()
                val input = s.toString()
                // Counts the position in values, so filteredIndexes can map each shown row back to
                // its original index.
                var i = 0
                values.forEach {
                    val text = it.toString()
                    if (TextUtils.isEmpty(input)) {
                        filteredValues.add(text)
                        filteredIndexes.add(i)
                        if (labelsMatch) {
                            filteredLabels.add(labels!![i])
                        }
                    } else {
                        if (text.contains(input)) {
                            filteredValues.add(text)
                            filteredIndexes.add(i)
                            if (labelsMatch) {
                                filteredLabels.add(labels!![i])
                            }
                        }
                    }
                    i++
                }
                adapter.notifyDataSetChanged()
            }
        })
        // Assigned after the watcher is registered; the watcher only touches adapter once text
        // changes, which cannot happen before this view is shown.
        adapter = this.ValueAdapter(values)
        binding.listView.adapter = adapter
        binding.listView.onItemClickListener =
            OnItemClickListener { _, _, position, _ ->
                Logger.log("list setOnItemClickListener")
                // Tapping the selected row clears the selection to -1, any other tap moves it.
                // With filteredIndexes [0,2], tapping row 1 selects value index 2, and tapping it
                // again clears it.
                if (selectedPosition == filteredIndexes[position]) {
                    selectedPosition = -1
                } else {
                    selectedPosition = filteredIndexes[position]
                }
                adapter.notifyDataSetChanged()
            }
        return binding.root.also { rootView = it }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * position is the index of the chosen value in the values the picker was given. The screens
     * implement the one of the three names they use; confirm calls all three.
     */
    interface Callback {
        /**
         * Empty default bodies let an implementer override just the name it uses; onCancel has
         * none and must be implemented.
         */
        fun onSelected(position: Int, value: String) {}
        fun onValueSelected(index: Int, value: String) {}
        fun onSelect(position: Int, value: String) {}
        fun onCancel()
    }

    /**
     * Notified alongside the Callback on both confirm and cancel, with the same position and
     * value.
     */
    interface ValueSelectListener {
        fun onValueSelected(position: Int, value: String)
        fun onCancel()
    }

    companion object Factory {
        /**
         * Stores no defaultPosition, so onCreateView reads -1 and searches values for
         * defaultValues.
         */
        fun newInstance(title: String, values: Array<out Any>, defaultValues: String 
        ): TelroDorValueSelectFragment 
        {
            val fragment = TelroDorValueSelectFragment()
            val args = Bundle()
            args.putSerializable("values", values)
            args.putString("defaultValues", defaultValues)
            args.putString("title", title)
            Logger.log("defaultValues = $defaultValues")
            fragment.arguments = args
            return fragment
        }

        /**
         * Stores no defaultValues, so passing -1 opens the list with nothing selected.
         */
        fun newInstance(title: String, values: Array<out Any>, defaultPosition: Int): TelroDorValueSelectFragment 
        {
            val fragment = TelroDorValueSelectFragment()
            val args = Bundle()
            args.putSerializable("values", values)
            args.putInt("defaultPosition", defaultPosition)
            args.putString("title", title)
            Logger.log("defaultPosition = $defaultPosition")
            fragment.arguments = args
            return fragment
        }

        /**
         * These four names only forward to the two newInstance overloads with the same arguments.
         */
        fun createForIndex(title: String, values: Array<out Any>, defaultPosition: Int) =
            newInstance(title, values, defaultPosition)

        fun newInstanceByPosition(title: String, values: Array<out Any>, defaultPosition: Int) =
            newInstance(title, values, defaultPosition)

        fun createForValue(title: String, values: Array<out Any>, defaultValues: String) =
            newInstance(title, values, defaultValues)

        fun newInstanceBySelectedValue(title: String, values: Array<out Any>, defaultValues: String) =
            newInstance(title, values, defaultValues)
    }

    inner class ValueAdapter(private val values: Array<out Any>
    ) : BaseAdapter() {
        /**
         * The row count follows the filtered list, not the values array passed in.
         */
        override fun getCount(): Int {
            return filteredValues.size
        }

        override fun getItem(position: Int): Any {
            return filteredValues[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: View.inflate(
                parent.context,
                R.layout.telrodor_adapter_single_selector,
                null
            )
            // Takes a holder from the view's tag when one is there, otherwise builds a new one.
            var holder: ViewHolder? = view.tag as? ViewHolder
            if (holder == null) {
                holder = ViewHolder(view)
            }
            // bind runs only when the holder's recorded row differs from the one being drawn; a
            // new holder records -1, so it always binds.
            if (holder.position != position) {
                holder.bind(position)
            }
            // Rechecked on every draw, so notifyDataSetChanged after a tap or a filter moves the
            // highlight; the row is mapped through filteredIndexes before comparing.
            if (selectedPosition == filteredIndexes[position]) {
                holder.selectIv.visibility = View.VISIBLE
                holder.nameTv.setTextColor(resources.getColor(deadline.statebutton.R.color.colorPrimary))
            } else {
                holder.selectIv.visibility = View.GONE
                holder.nameTv.setTextColor(resources.getColor(R.color.telrodor_setting_textcolor))
            }
            return view
        }

        inner class ViewHolder(rootView: View) {
            /**
             * Stays -1 until bind first runs; the private setter leaves bind as the only way to
             * change it.
             */
            var position: Int = -1
                private set
            val nameTv: TextView
            val selectIv: ImageView

            init {
                nameTv = rootView.findViewById<TextView>(R.id.name_tv)
                selectIv = rootView.findViewById<ImageView>(R.id.select_iv)
            }

            fun bind(position: Int) {
                nameTv.setText(filteredValues.get(position))
                this.position = position
            }
        }
    }
}
