/*
 * Runs a two-pane stock-taking screen: a brand list filled from StockTakingSession.brands and, for
 * the chosen brand, a product list backed by a database cursor. Clicking a brand highlights it and
 * goes through loadBrand, which swaps in a fresh cursor and adapter; the list footer is then
 * rebuilt. Clicking a product looks it up by uid and passes it to CheckingModeActivity.addProduct.
 * The fields selectedBrand, productCursor and productAdapter are shared by loadBrand,
 * onCalculateEvent and onHideZeroStockChanged, so a brand must be chosen before a recalculation
 * can refresh anything. Views are found once and cached until onDestroyView.
 */
package cn.valririo.www.android_phone_pos.activity.newCheck.newDesign.checkMode

import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import location.ListFooterHelper

import menu.BrandListAdapter

import app.dao.DbHelper
import dao.ProductManager

import cn.valririo.www.android_phone_pos.activity.newCheck.newDesign.CheckCtgProductCursorAdapter
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.mo.SdkProductBrand
import cn.valririo.www.util.ClickThrottle
import cn.valririo.www.util.ListUtils
import cn.valririo.www.vo.SdkProduct

import logging.Logger

import checking.StockTakingSession

import ui.ViewIds

class BrandCheckFragment : BaseCheckingFragment() {

    private lateinit var footerView: View
    private lateinit var footViewTv: TextView
    /**
     * Maps a view id to the view found for it, so repeated getCachedView calls skip findViewById;
     * it is emptied in onDestroyView so a new view tree is never served views from an old one.
     */
    val viewCache = mutableMapOf<Int, View>()
    private var productService: ProductManager = ProductManager.getInstance()

    private var selectedBrand: SdkProductBrand? = null

    private var brandAdapter: BrandListAdapter? = null
    private var productCursor: Cursor? = null
    private var productAdapter: CheckCtgProductCursorAdapter? = null

    companion object {
        fun newInstance(): BrandCheckFragment {
            return BrandCheckFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_ctg_check, container, false)
        // The fragment's view is not set while onCreateView runs, so getCachedView returns null
        // here and the footer is inflated with no parent.
        footerView = inflater.inflate(R.layout.list_footer, getCachedView(ViewIds.product_ls) as ListView?, false)
        footViewTv = footerView.findViewById(R.id.tv)
        return rootView!!
    }

    override fun onDestroyView() {
        // The product cursor is closed while this fragment still holds it; the brand selection and
        // cached views go too, since both belong to the view being destroyed.
        DbHelper.closeCursor(productCursor)
        super.onDestroyView()
        selectedBrand = null
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (getCachedView(ViewIds.ctg_ls) as ListView).setOnItemClickListener { parent, view, position, id ->
            (getCachedView(ViewIds.product_ls_header_tv) as TextView).visibility = View.GONE
            // The highlight is set before selectBrand replaces the product adapter.
            brandAdapter!!.setSelectedPosition(position)
            selectBrand(position)

            // The footer is removed first so that repeated brand clicks never stack a second copy
            // onto the list.
            if ((getCachedView(ViewIds.product_ls) as ListView).visibility == View.VISIBLE) {
                (getCachedView(ViewIds.product_ls) as ListView).removeFooterView(footerView)
                // An empty brand gets the "no product" footer text and any other brand gets the
                // end-of-list text; for example, a brand whose cursor has 3 rows shows the
                // end-of-list footer.
                if ((getCachedView(ViewIds.product_ls) as ListView).adapter.count == 0) {
                    footViewTv.setText(R.string.brand_no_product)
                    ListFooterHelper.addFooterView((getCachedView(ViewIds.product_ls) as ListView), 60, footerView, false)
                } else {
                    footViewTv.setText(R.string.list_end)
                    ListFooterHelper.addFooterView((getCachedView(ViewIds.product_ls) as ListView), 60, footerView, true)
                }
            }
        }

        brandAdapter = BrandListAdapter(requireActivity(), StockTakingSession.brands)
        (getCachedView(ViewIds.ctg_ls) as ListView).adapter = brandAdapter

        (getCachedView(ViewIds.product_ls) as ListView).setOnItemClickListener { parent, view, position, id ->
            if (ClickThrottle.isFastClick()) {
                return@setOnItemClickListener
            }

            Logger.log("product_ls onItemClick = $position")

            // The row id given by the cursor adapter is used as the product uid; a product that
            // cannot be found only shows a message and adds nothing.
            val product: SdkProduct? = productService.findProductByUid(id)
            if (product == null) {
                Logger.log("clickAddProduct product not found: $id")
                showMessage(R.string.product_not_found)
                return@setOnItemClickListener
            }

            (activity as CheckingModeActivity).addProduct(product, true)
        }

        // Selecting the first brand is posted to the list so it runs on a later pass of the main
        // thread, after this method has returned; performItemClick then goes through the same
        // brand click listener as a tap.
        if (ListUtils.isNotEmpty(StockTakingSession.brands)) {
            (getCachedView(ViewIds.ctg_ls) as ListView).post {
                selectFirstBrand()
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            onCalculateEvent()
        }
    }

    override fun onHideZeroStockChanged(hideZeroStock: Boolean) {
        super.onHideZeroStockChanged(hideZeroStock)
        // Nothing is reloaded until a brand is chosen and the view exists; otherwise the brand is
        // loaded again so the query uses the new hideZeroStock value.
        if (selectedBrand == null || view == null) return
        loadBrand(selectedBrand)
    }

    override fun onCalculateEvent() {
        Logger.log("CtgCheckFragment onCaculateEvent")
        if (selectedBrand != null) {
            // A fresh cursor is queried for the current brand and given to the existing adapter,
            // and the brand list is redrawn.
            loadProductCursor()
            productAdapter!!.changeCursor(productCursor)
            brandAdapter!!.notifyDataSetChanged()
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view for an id, or finds it in the current view and caches it; it returns
     * null when no view exists yet and nothing is cached.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache[id] == null) {
            view?.findViewById<View>(id)?.let {
                viewCache[id] = it
                return it
            }
        }
        return viewCache[id]
    }

    private fun selectFirstBrand() {
        if (isFragmentActive()) {
            getCachedView(ViewIds.ctg_ls).let { lv ->
                (lv as ListView).performItemClick(null, 0, 0)
            }
        }
    }

    private fun selectBrand(position: Int) {
        loadBrand(StockTakingSession.brands[position])
    }

    private fun loadBrand(brand: SdkProductBrand?) {
        // The brand is stored first because loadProductCursor reads selectedBrand for its query.
        selectedBrand = brand

        // The list's adapter is removed before the old cursor is closed, so the list never reads
        // from a closed cursor.
        clearProductAdapter()
        loadProductCursor()

        productAdapter = CheckCtgProductCursorAdapter(activity, productCursor, false)
        (getCachedView(ViewIds.product_ls) as ListView).adapter = productAdapter
    }

    private fun loadProductCursor() {
        // The query is limited to the current plan and the selected brand and passes the
        // hideZeroStock flag; selectedBrand must not be null here.
        productCursor = ProductManager.getInstance().queryBrandProducts(
            StockTakingSession.currentPlan.uid,
            selectedBrand!!.uid,
            hideZeroStock
        )
    }

    private fun clearProductAdapter() {
        (getCachedView(ViewIds.product_ls) as ListView).adapter = null
        if (productCursor != null && !productCursor!!.isClosed) {
            productCursor!!.close()
            productCursor = null
        }
    }

}
