/*
 * Lists what the current participant has counted in the current stock-taking plan, and sends a
 * tapped row either to the hosting CheckingModeActivity or to a batch screen. reloadCursor builds
 * the list's cursor and adapter. It runs when the view is created and again each time the page
 * becomes visible. Views are found through an id cache that is cleared when the view is destroyed,
 * so later lookups search the new view tree. The click handler and reloadCursor both cast the
 * activity to CheckingModeActivity, so the page only works under that activity.
 */
package cn.valririo.www.android_phone_pos.activity.newCheck.newDesign.checkMode

import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import checking.StockTakingSession
import cn.valririo.www.android_phone_pos.activity.newCheck.newDesign.CheckSimpleProductCursorAdapter
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.util.ListUtils
import app.dao.DbHelper
import app.dao.ProductCkRepository
import dao.SyncBatchRepository
import ui.ViewIds
import app.location.ActivityNavigator

/**
 * RFID盘点页：列出当前盘点计划中本人已盘的商品，点击带批次号的条目打开对应批次。
 */
class RfidCheckFragment : BaseCheckingFragment() {

    private val database = ProductCkRepository.getInstance()
    /**
     * Owned by this fragment: reloadCursor closes it before replacing it, and onDestroyView closes
     * it too.
     */
    private var cursor: Cursor? = null
    private var adapter: CheckSimpleProductCursorAdapter? = null
    /**
     * Only non-null finds are stored, so an id that was missing is searched again on the next
     * call.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_check_summary, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findCachedView(ViewIds.checked_ls) as ListView?)!!.setOnItemClickListener { _, itemView, _, id ->
            val products = database.queryProducts("id=?", arrayOf("$id"))
            // The item id from the cursor adapter is used as the product row id. If no product has
            // that id, the tap does nothing.
            if (ListUtils.isNotEmpty(products)) {
                // The batch number is read from the item view's tag under R.id.batch_no; a missing
                // or non-String tag gives null.
                val batchNo = itemView.getTag(R.id.batch_no) as? String
                // A null or empty batch number means the first matching product goes straight to
                // the activity's product handling.
                if (batchNo.isNullOrEmpty()) {
                    (activity as CheckingModeActivity).getActualProduct(products[0].sdkProduct, true)
                } else {
                    val product = products[0].convertToProduct()
                    // The batch is looked up by product uid plus batch number, and only the first
                    // match is opened.
                    val batches = SyncBatchRepository.getInstance().queryBatches("productUid=? AND batchNo=?", arrayOf(product.sdkProduct.uid.toString(), batchNo))
                    if (batches.isNotEmpty()) {
                        ActivityNavigator.openProductBatch(activity, product, -1, batches[0], (activity as CheckingModeActivity).checkMode)
                    } else {
                        // No batch row for that product and number pair shows an error toast
                        // instead of navigating.
                        showToast(getString(R.string.product_batch_error))
                    }
                }
            }
        }
        reloadCursor()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This hint can arrive before the view exists. The list lookup is null then and the reload
        // is skipped, leaving onViewCreated to load it.
        if (findCachedView(ViewIds.checked_ls) != null && isVisibleToUser) {
            reloadCursor()
        }
    }

    override fun reloadCursor() {
        if (findCachedView(ViewIds.checked_ls) != null) {
            val mode = (activity as CheckingModeActivity).checkMode
            // Mode 1 uses the filtered plan query and any other mode uses the plain one. Both
            // limit rows to the current plan and the current participant. The cursor it replaces
            // is closed first.
            DbHelper.closeCursor(cursor)
            cursor = if (mode == 1) database.queryPlanCursorFiltered("pc.planUid=? AND pc.participantUid=?", arrayOf(StockTakingSession.currentPlan.uid.toString(), StockTakingSession.participantUid().toString()))
            else database.queryPlanCursor("pc.planUid=? AND pc.participantUid=?", arrayOf(StockTakingSession.currentPlan.uid.toString(), StockTakingSession.participantUid().toString()))
            // Each reload builds a new adapter around the new cursor and gives it the same check
            // mode that chose the query.
            adapter = CheckSimpleProductCursorAdapter(activity, cursor, false)
            adapter!!.setMode((activity as CheckingModeActivity).checkMode)
            adapter!!.setLayoutRes(R.layout.adapter_check_simple_product)
            (findCachedView(ViewIds.checked_ls) as ListView?)!!.adapter = adapter
        }
    }

    override fun onDestroyView() {
        // The list's cursor goes with its view; onViewCreated opens a new one.
        DbHelper.closeCursor(cursor)
        super.onDestroyView()
        // Runs after super, so no cached view from the old tree outlives it.
        clearViews()
    }

    fun clearViews() { viewCache.clear() }

    /**
     * Returns the cached view for id, otherwise searches getView(). It returns null when there is
     * no view yet or no such id.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = getView()?.findViewById(id)
            if (view != null) viewCache[id] = view
        }
        return view
    }

    companion object {
        fun newInstance() = RfidCheckFragment()
    }
}
