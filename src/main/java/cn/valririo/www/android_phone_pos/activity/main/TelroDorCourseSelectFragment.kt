/*
 * Lets the user pick at most one course from a list of KcmShow passed in the arguments, and hands
 * the choice back through setResult. Tapping a row toggles it as the single selection and rebinds
 * every row. Cancel returns RESULT_CANCELED. OK requires a selection and returns it in an Intent
 * under the same key the list arrived with. onKeyDown reports the back key as handled.
 */
package cn.valririo.www.android_phone_pos.activity.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.KcmShow
import cn.valririo.www.android_phone_pos.base.BaseFragment
import cn.valririo.www.android_phone_pos.databinding.TelrodorCourseSelectBinding
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.android_phone_pos.view.RecyclerViewItemDecoration
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder
import app.location.ColorRes

class TelroDorCourseSelectFragment : BaseFragment() {

    companion object {
        fun newInstance(kcmShows: java.util.ArrayList<KcmShow>): TelroDorCourseSelectFragment {
            // The key "kcmShows" must match the one read in onViewCreated.
            val args = Bundle(1)
            args.putSerializable("kcmShows", kcmShows)

            val fragment = TelroDorCourseSelectFragment()
            fragment.arguments = args

            return fragment
        }
    }

    // 视图绑定
    private lateinit var binding: TelrodorCourseSelectBinding

    // 选中的课程
    private var selectedCourse: KcmShow? = null

    private val viewCache = mutableMapOf<Int, View>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TelrodorCourseSelectBinding.inflate(inflater, container, false)
        rootView = binding.root
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 课程列表
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.addItemDecoration(
            RecyclerViewItemDecoration(ColorRes.getDimen(activity, R.dimen.dp_14), 0)
        )
        // 课程数据源
        val kcmShows = requireArguments().getSerializable("kcmShows") as ArrayList<KcmShow>
        val adapter = object : CommonRecyclerViewAdapter<KcmShow>(
            context, kcmShows, R.layout.course_item
        ) {
            override fun convert(holder: ViewHolder, item: KcmShow, position: Int) {
                // Rows are compared with the selection by equality, so the selected row shows
                // activated and checked and every other row shows cleared.
                if (item == selectedCourse) {
                    holder.setActivated(R.id.content_ll, true)
                    holder.setChecked(R.id.check_cb, true)
                } else {
                    holder.setActivated(R.id.content_ll, false)
                    holder.setChecked(R.id.check_cb, false)
                }

                holder.setText(R.id.name_tv, item.name)
                holder.setText(R.id.expiredate_tv, item.expireDate)
                holder.setText(R.id.customername_tv, item.customerName)
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            selectedCourse = if (kcmShows[position] == selectedCourse) {
                null
            } else {
                kcmShows[position]
            }
            // Rebinds all rows so the previously selected row loses its check as well.
            adapter.notifyDataSetChanged()
        }

        // 取消
        binding.cancelBtn.setOnClickListener {
            setResult(Activity.RESULT_CANCELED, null)
            activity?.onBackPressed()
        }

        // 确定
        binding.okBtn.setOnClickListener {
            // With nothing selected, only a toast is shown and the screen stays open.
            selectedCourse ?: run {
                showToast("请先选择课程")
                return@setOnClickListener
            }

            activity?.onBackPressed()
            val intent = Intent()
            // The result carries a single KcmShow under the key that held the whole list in the
            // arguments.
            intent.putExtra("kcmShows", selectedCourse)
            setResult(Activity.RESULT_OK, intent)
        }

        binding.recyclerView.adapter = adapter
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // Returning true reports the back key as handled; every other key falls through to the
            // base class.
            KeyEvent.KEYCODE_BACK -> return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }

    /**
     * Null until a row is selected, and null again after the selected row is tapped a second time.
     */
    fun getSelectedCourse(): KcmShow? = selectedCourse

    fun clearViewCache() {
        viewCache.clear()
    }
}
