package api

import cn.valririo.www.app.ManagerApp
import cn.valririo.www.mo.Product
import cn.valririo.www.vo.SdkOnlinePayCancelResult
import cn.valririo.www.vo.SdkOnlinePayResult
import com.android.volley.RetryPolicy
import java.math.BigDecimal

/**
 * Online payment requests. They set no listeners, so each reply is posted on the bus as an
 * ApiRespondData with the request's tag: the pay request's own tag, and tag + "onlinePayCancel"
 * for the cancels.
 */
object PayApi {

    /** Pays amount for the ticket with the customer's payment code (the old flow). */
    fun generalCodeCheck(ticketUid: Long, amount: BigDecimal, payMethodName: String, code: String?, tag: String, config: RetryPolicy) {
        val params = HashMap<String, Any?>(ApiConstants.baseParams)
        params["ticketUid"] = ticketUid
        params["amount"] = amount
        params["payMethod"] = payMethodName
        params["payCode"] = code
        val task = ApiTask(ApiConstants.buildUrl("pay/generalCodeCheck"), params, SdkOnlinePayResult::class.java, tag)
        task.setRetryPolicy(config)
        ManagerApp.getRequestQueue().add(task)
    }

    /**
     * Pays amount for the ticket with the customer's payment code (the new flow), listing the
     * products paid for. Sent again for the same ticket it asks the payment's status: the reply's
     * payStatus 2 means the customer is still confirming.
     */
    fun onlinePay(ticketUid: Long, code: String?, amount: BigDecimal, payMethodCode: Int, products: List<Product>,
                  customerUid: Long?, tag: String, config: RetryPolicy) {
        val params = HashMap<String, Any?>(ApiConstants.baseParams)
        params["ticketUid"] = ticketUid
        params["payCode"] = code
        params["amount"] = amount
        params["payMethodCode"] = payMethodCode
        params["items"] = products.map {
            mapOf("productUid" to it.sdkProduct.uid, "name" to it.sdkProduct.name, "qty" to it.qty, "sellPrice" to it.sellPrice)
        }
        customerUid?.let { params["customerUid"] = it }
        val task = ApiTask(ApiConstants.buildUrl("pay/onlinePay"), params, SdkOnlinePayResult::class.java, tag)
        task.setRetryPolicy(config)
        ManagerApp.getRequestQueue().add(task)
    }

    /** Cancels an online payment, found by the server's order number or by ticket and pay method. */
    fun cancelOnlinePay(localOrderNo: String?, ticketUid: Long?, payMethodCode: Int?, tag: String) {
        val params = HashMap<String, Any?>(ApiConstants.baseParams)
        localOrderNo?.let { params["localOrderNo"] = it }
        ticketUid?.let { params["ticketUid"] = it }
        payMethodCode?.let { params["payMethodCode"] = it }
        val task = ApiTask(ApiConstants.buildUrl("pay/cancelOnlinePay"), params, SdkOnlinePayResult::class.java, tag + "onlinePayCancel")
        ManagerApp.getRequestQueue().add(task)
    }

    /** Cancels a payment-code payment of the ticket (the old flow). */
    fun cancelGeneralCodePay(ticketUid: Long, localOrderNo: String?, tag: String) {
        val params = HashMap<String, Any?>(ApiConstants.baseParams)
        params["ticketUid"] = ticketUid
        localOrderNo?.let { params["localOrderNo"] = it }
        val task = ApiTask(ApiConstants.buildUrl("pay/cancelGeneralCodePay"), params, SdkOnlinePayCancelResult::class.java, tag + "onlinePayCancel")
        ManagerApp.getRequestQueue().add(task)
    }
}
