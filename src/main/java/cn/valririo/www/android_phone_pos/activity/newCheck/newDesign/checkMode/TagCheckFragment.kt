/*
 * Runs stock-taking by tag in two panes: the left list holds
 * StockTakingSession.checkingProductTags, and tapping one loads that tag's products for the
 * current plan into the right list. The selected tag and its product cursor are the shared state.
 * showTagProducts sets both and builds a new adapter, while reloadCursor and
 * onHideZeroStockChanged query again for the tag already selected. After layout the first tag is
 * clicked in code, so the right pane is filled when the page opens. A tapped product is found by
 * row id and handed to the hosting CheckingModeActivity. onDestroyView passes the cursor to
 * DbHelper.closeCursor and forgets the selection.
 */
package cn.valririo.www.android_phone_pos.activity.newCheck.newDesign.checkMode

import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import checking.StockTakingSession
import cn.valririo.www.android_phone_pos.activity.newCheck.newDesign.CheckCtgProductCursorAdapter
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.util.ClickThrottle
import cn.valririo.www.util.ListUtils
import cn.valririo.www.vo.SdkProductTag
import app.dao.DbHelper
import dao.ProductManager
import ui.ViewIds
import app.location.ColorRes
import logging.Logger
import menu.TagCategoryAdapter

/**
 * 按标签盘点页：左侧为盘点标签列表，右侧为所选标签下的商品。
 */
class TagCheckFragment : BaseCheckingFragment() {

    private lateinit var mainTagAdapter: TagCategoryAdapter
    private var productAdapter: CheckCtgProductCursorAdapter? = null
    /**
     * Null until a tag is tapped and again after onDestroyView; reloadCursor does nothing while it
     * is null.
     */
    private var selectedTag: SdkProductTag? = null
    private var productCursor: Cursor? = null
    /**
     * One footer is shared by the no-product and end-of-list messages; it is removed before each
     * re-add, so it never appears twice.
     */
    private lateinit var footerView: View
    private lateinit var footViewTv: TextView
    private val viewCache = mutableMapOf<Int, View>()

    private var productDatabase = ProductManager.getInstance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_ctg_check, container, false)
        footerView = inflater.inflate(R.layout.list_footer, findCachedView(ViewIds.product_ls) as ListView?, false)
        footViewTv = footerView.findViewById(R.id.tv)
        return rootView
    }

    override fun onDestroyView() {
        DbHelper.closeCursor(productCursor)
        super.onDestroyView()
        // Cleared so a reload arriving before the next tag tap is a no-op.
        selectedTag = null
        clearViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findCachedView(ViewIds.ctg_ls) as ListView).setOnItemClickListener { _, _, position, _ ->
            (findCachedView(ViewIds.product_ls_header_tv) as TextView).visibility = View.GONE
            // selectTag must run before the footer code, which reads the count of the adapter it
            // installs.
            mainTagAdapter.select(position)
            selectTag(position)
            if ((findCachedView(ViewIds.product_ls) as ListView).visibility == View.VISIBLE) {
                (findCachedView(ViewIds.product_ls) as ListView).removeFooterView(footerView)
                // A tag with 0 products gets the no-product text; a tag with, say, 3 gets the
                // list-end text. The last argument to updateFooter differs between the two cases.
                if ((findCachedView(ViewIds.product_ls) as ListView).adapter.count == 0) {
                    footViewTv.setText(R.string.tag_no_product)
                    ColorRes.updateFooter(findCachedView(ViewIds.product_ls) as ListView, 60, footerView, false)
                } else {
                    footViewTv.setText(R.string.list_end)
                    ColorRes.updateFooter(findCachedView(ViewIds.product_ls) as ListView, 60, footerView, true)
                }
            }
        }

        // The tag adapter lists checkingProductTags in the order that selectTag indexes by
        // position.
        mainTagAdapter = TagCategoryAdapter(requireActivity(), StockTakingSession.checkingProductTags)
        (findCachedView(ViewIds.ctg_ls) as ListView).adapter = mainTagAdapter

        (findCachedView(ViewIds.product_ls) as ListView).setOnItemClickListener { _, _, position, id ->
            if (ClickThrottle.isFastClick()) return@setOnItemClickListener
            Logger.log("product_ls onItemClick = $position")
            // The id is the product row id from the cursor adapter.
            val product = productDatabase.findProductById(id)
            // A product that is no longer found is logged and reported with a toast instead of
            // reaching the activity.
            if (product == null) {
                Logger.log("clickAddProduct product not found: $id")
                showToast(R.string.product_not_found)
                return@setOnItemClickListener
            }
            (activity as CheckingModeActivity).getActualProduct(product, true)
        }

        // Posting waits until the list is laid out. The check matters because the click reads
        // position 0 of the tag list, which would fail on an empty list.
        if (ListUtils.isNotEmpty(StockTakingSession.checkingProductTags)) {
            (findCachedView(ViewIds.ctg_ls) as ListView).post { performFirstTagClick() }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) reloadCursor()
    }

    override fun onHideZeroStockChanged(hideZeroStock: Boolean) {
        super.onHideZeroStockChanged(hideZeroStock)
        // Needs both a selected tag and a live view, since showTagProducts sets an adapter on the
        // product list.
        if (selectedTag == null || view == null) return
        showTagProducts(selectedTag!!)
    }

    override fun reloadCursor() {
        Logger.log("CtgCheckFragment onCaculateEvent")
        if (selectedTag != null) {
            loadProducts()
            // productAdapter is non-null here: showTagProducts creates it in the same call that
            // sets selectedTag.
            productAdapter!!.changeCursor(productCursor)
            // Redraws the tag list after the product data changes.
            mainTagAdapter.notifyDataSetChanged()
        }
    }

    private fun selectTag(position: Int) { showTagProducts(StockTakingSession.checkingProductTags[position]) }

    private fun showTagProducts(tag: SdkProductTag) {
        selectedTag = tag
        // The adapter is detached before the cursor is closed, so the list never reads a closed
        // cursor.
        clearProductList()
        loadProducts()
        productAdapter = CheckCtgProductCursorAdapter(activity, productCursor, false)
        (findCachedView(ViewIds.product_ls) as ListView).adapter = productAdapter
    }

    private fun clearProductList() {
        (findCachedView(ViewIds.product_ls) as ListView).adapter = null
        // productCursor is set to null only when it was still open; a cursor that is already
        // closed stays referenced until the next load replaces it.
        if (productCursor != null && !productCursor!!.isClosed) {
            productCursor!!.close()
            productCursor = null
        }
    }

    private fun performFirstTagClick() {
        // Goes through the ctg_ls click listener with position 0 and id 0, as a real tap on the
        // first tag would.
        if (isReady()) (findCachedView(ViewIds.ctg_ls) as ListView).performItemClick(null, 0, 0)
    }

    private fun loadProducts() {
        // Queries by plan uid, tag uid and the hideZeroStock flag; selectedTag must be set or this
        // throws.
        productCursor = ProductManager.getInstance().queryTagProducts(StockTakingSession.currentPlan.uid, selectedTag!!.uid, hideZeroStock)
    }

    fun clearViews() { viewCache.clear() }

    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = getView()?.findViewById(id)
            if (view != null) viewCache[id] = view
        }
        return view
    }

    companion object {
        /**
         * Gives the fragment an empty arguments bundle.
         */
        fun newInstance() = TagCheckFragment().apply { arguments = Bundle() }
    }
}
