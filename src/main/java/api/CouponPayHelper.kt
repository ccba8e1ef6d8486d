package api

import android.content.Context
import app.login.ApiCallback
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.mo.CustomerAttachedInfo
import cn.valririo.www.vo.SdkCustomer
import cn.valririo.www.vo.SdkCustomerSearch

/**
 * The member lookups a checkout makes on the server: finding the member by card number or phone,
 * or by a recognised face; how many discounted purchases the member has left; and the member's
 * subsidy. Replies arrive on the main thread.
 */
object CouponPayHelper {

    /** The member whose face id the face search matched; the reply's result is an SdkCustomer. */
    fun searchCustomerByFace(context: Context, faceId: String, callback: ApiCallback) {
        val params = HashMap<String, Any?>(ApiConstants.baseParams)
        params["faceId"] = faceId
        send("customer/queryCustomerByFace", params, SdkCustomer::class.java, tagOf(context), callback)
    }

    /** The members with this card number or phone; the reply's result is an SdkCustomerSearch. */
    fun searchCustomers(context: Context, keyword: String, callback: ApiCallback) {
        val params = HashMap<String, Any?>(ApiConstants.baseParams)
        params["keyword"] = keyword
        send("customer/searchCustomers", params, SdkCustomerSearch::class.java, tagOf(context), callback)
    }

    /**
     * How many more purchases get the member's discount; 0 when the server refuses or can't be
     * reached, so the sale goes on without the discount.
     */
    fun queryDiscountTimes(context: Context, customerUid: Long, onResult: (Int) -> Unit) {
        val params = HashMap<String, Any?>(ApiConstants.baseParams)
        params["customerUid"] = customerUid
        val task = ApiTask(ApiConstants.buildUrl("customer/queryDiscountTimes"), params, Int::class.javaObjectType, tagOf(context))
        task.setSuccessListener { data -> onResult(if (data.isSuccess && data.result != null) data.result else 0) }
        task.setErrorListener { onResult(0) }
        ManagerApp.getRequestQueue().add(task)
    }

    /**
     * What is left of the member's subsidy; null when the member has none, or when the server
     * refuses or can't be reached (the sale is then paid without subsidy).
     */
    fun querySubsidy(customer: SdkCustomer, onResult: (CustomerAttachedInfo.SubsidyAmountStatitis?) -> Unit) {
        val params = HashMap<String, Any?>(ApiConstants.baseParams)
        params["customerUid"] = customer.uid
        val task = ApiTask(
            ApiConstants.buildUrl("customer/queryCustomerAttachedInfo"), params,
            CustomerAttachedInfo::class.java, "querySubsidy"
        )
        task.setSuccessListener { data ->
            val statitis = if (data.isSuccess) data.result?.subsidyAmountStatitis else null
            onResult(if (statitis != null && !statitis.subsidyAmountStatitis.isNullOrEmpty()) statitis else null)
        }
        task.setErrorListener { onResult(null) }
        ManagerApp.getRequestQueue().add(task)
    }

    private fun <T> send(path: String, params: Map<String, Any?>, resultClass: Class<T>, tag: String, callback: ApiCallback) {
        val task = ApiTask(ApiConstants.buildUrl(path), params, resultClass, tag)
        task.setSuccessListener { data -> callback.success(data) }
        task.setErrorListener { error -> callback.error(ApiRespondData.fromError<T>(tag, error)) }
        ManagerApp.getRequestQueue().add(task)
    }

    /** Requests are tagged with the screen that asked, so closing it can cancel them. */
    private fun tagOf(context: Context): String = context.javaClass.simpleName
}
