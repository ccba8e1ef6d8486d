/*
 * Shows the same counted-items list as the RFID page, but reaches its views through
 * FragmentCheckSummaryBinding instead of id lookups. The binding is set in onCreateView, and the
 * click handler and reloadCursor read it, so both depend on onCreateView having run. reloadCursor
 * swaps in a new cursor and adapter when isReady() returns true, at view creation and whenever the
 * page is shown. A tapped row becomes either a product action on the hosting CheckingModeActivity
 * or a batch screen for the row's batch number.
 */
package cn.valririo.www.android_phone_pos.activity.newCheck.newDesign.checkMode

import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import checking.StockTakingSession
import cn.valririo.www.android_phone_pos.activity.newCheck.newDesign.CheckSimpleProductCursorAdapter
import cn.valririo.www.android_phone_pos.databinding.FragmentCheckSummaryBinding
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.util.ListUtils
import app.dao.DbHelper
import app.dao.ProductCkRepository
import dao.SyncBatchRepository
import app.location.ActivityNavigator

/**
 * 扫码盘点页：列出当前盘点计划中本人已盘的商品，点击带批次号的条目打开对应批次。
 */
class ScannerCheckFragment : BaseCheckingFragment() {

    /**
     * lateinit: reading it before onCreateView throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentCheckSummaryBinding
    private val database = ProductCkRepository.getInstance()
    /**
     * Replaced and closed by reloadCursor, and closed for the last time in onDestroy.
     */
    private var cursor: Cursor? = null
    private var adapter: CheckSimpleProductCursorAdapter? = null
    private val viewCache = mutableMapOf<Int, View>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentCheckSummaryBinding.inflate(inflater, container, false)
        rootView = binding.root
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // The last cursor is closed only when the fragment itself is destroyed, not when its view
        // is destroyed; reloadCursor closes each one it replaces.
        DbHelper.closeCursor(cursor)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The row id passed here is looked up as a product id.
        binding.checkedLs.setOnItemClickListener { _, itemView, _, id ->
            val products = database.queryProducts("id=?", arrayOf("$id"))
            // An empty lookup leaves the tap with no effect.
            if (ListUtils.isNotEmpty(products)) {
                // The batch number comes from the row's tag; a missing or non-String tag gives
                // null and falls to the plain product path.
                val batchNo = itemView.getTag(R.id.batch_no) as? String
                if (batchNo.isNullOrEmpty()) {
                    (requireActivity() as CheckingModeActivity).getActualProduct(products[0].sdkProduct, true)
                } else {
                    val product = products[0].convertToProduct()
                    // The batch is matched on product uid and batch number, and only the first
                    // match is opened.
                    val batches = SyncBatchRepository.getInstance().queryBatches("productUid=? AND batchNo=?", arrayOf(product.sdkProduct.uid.toString(), batchNo))
                    if (batches.isNotEmpty()) {
                        // requireActivity throws IllegalStateException if the fragment is detached
                        // when the tap is handled.
                        ActivityNavigator.openProductBatch(requireActivity(), product, -1, batches[0], (activity as CheckingModeActivity).checkMode)
                    } else {
                        // No batch row for that pair shows an error toast and opens nothing.
                        showToast(getString(R.string.product_batch_error))
                    }
                }
            }
        }
        // First load; later loads come from setUserVisibleHint.
        reloadCursor()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Here visibility alone triggers the call, and the isReady() check inside reloadCursor
        // decides whether anything is reloaded.
        if (isVisibleToUser) reloadCursor()
    }

    override fun reloadCursor() {
        if (isReady()) {
            val mode = (requireActivity() as CheckingModeActivity).checkMode
            // Mode 1 uses the filtered plan query and any other mode uses the plain one. Both
            // limit rows to the current plan and the current participant. The cursor it replaces
            // is closed first.
            DbHelper.closeCursor(cursor)
            cursor = if (mode == 1) database.queryPlanCursorFiltered("pc.planUid=? AND pc.participantUid=?", arrayOf(StockTakingSession.currentPlan.uid.toString(), StockTakingSession.participantUid().toString()))
            else database.queryPlanCursor("pc.planUid=? AND pc.participantUid=?", arrayOf(StockTakingSession.currentPlan.uid.toString(), StockTakingSession.participantUid().toString()))
            // Each reload gives the new cursor a new adapter, set to the same check mode that
            // chose the query.
            adapter = CheckSimpleProductCursorAdapter(requireActivity(), cursor, false)
            adapter!!.setMode((requireActivity() as CheckingModeActivity).checkMode)
            adapter!!.setLayoutRes(R.layout.adapter_check_simple_product)
            binding.checkedLs.adapter = adapter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the id cache after the view tree is gone.
        clearViews()
    }

    fun clearViews() { viewCache.clear() }

    companion object {
        fun newInstance() = ScannerCheckFragment()
    }
}
