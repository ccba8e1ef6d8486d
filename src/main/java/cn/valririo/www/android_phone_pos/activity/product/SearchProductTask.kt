/*
 * Runs the keyword search for the label print list on a background thread and puts the result into
 * the fragment's adapter. doInBackground queries ProductManager with one of two search methods,
 * chosen through AppSettings and filtered by the session's product filter, then reads the rows
 * into SdkProducts. onSuccess clears the fragment's selection and replaces its list.
 */
package cn.valririo.www.android_phone_pos.activity.product

import android.database.Cursor
import android.text.TextUtils
import android.view.LayoutInflater
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.otto.SearchEvent
import cn.valririo.www.util.AppSettings
import cn.valririo.www.util.ListUtils
import cn.valririo.www.util.NetworkUtil
import cn.valririo.www.vo.SdkProduct
import dao.ProductManager
import app.dao.DbHelper
import app.session.AppSession

class SearchProductTask(private val event: SearchEvent, private val fragment: LabelPrintItemFragment) : NetworkUtil.Task<ArrayList<SdkProduct>>() {

    override fun doInBackground(): ArrayList<SdkProduct> {
        var cursor: Cursor? = null
        // An empty keyword leaves cursor null, so the task returns an empty list and onSuccess
        // empties the adapter.
        if (!TextUtils.isEmpty(event.keyWord)) {
            cursor = if (AppSettings.useNewProductSearch()) {
                ProductManager.getInstance().searchByKeyword(event.keyWord, false,
                        AppSession.getSearchOption(), AppSession.current.productFilter, 0, true, false)
            } else {
                ProductManager.getInstance().queryByKeyword(event.keyWord, false,
                        0, 0, AppSession.current.productFilter)
            }
        }

        val searchProducts: ArrayList<SdkProduct> = ArrayList<SdkProduct>()
        if (cursor != null && cursor.count > 0) {
            searchProducts.addAll(ProductManager.getInstance().readProducts(cursor, false))
        }
        DbHelper.closeCursor(cursor)

        return searchProducts
    }

    override fun onSuccess(result: ArrayList<SdkProduct>) {
        // The selection is cleared even when the fragment is inactive, because the old positions
        // would not match the new list. Views and the adapter are touched only while the fragment
        // is active.
        fragment.selectedPositions.clear()
        if (fragment.isFragmentActive()) {
            fragment.updateSelectAllState()

            if (ListUtils.isNotEmpty(result)) {
                fragment.adapter.setList(result)
                // The footer is added only once across searches and is removed when a search finds
                // nothing.
                if (!fragment.adapter.hasFooterLayout()) {
                    val footer = LayoutInflater.from(fragment.activity).inflate(R.layout.footer_layout, null)
                    fragment.adapter.addFooterView(footer)
                }
            } else {
                fragment.adapter.removeAllFooterView()
                fragment.adapter.setList(ArrayList<SdkProduct>())
            }
        }
    }

    override fun onError(ex: Throwable) {

    }
}
