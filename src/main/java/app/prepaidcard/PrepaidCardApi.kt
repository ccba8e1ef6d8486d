/*
 * Sends prepaid card lookups as POST requests through ApiClient. Each method copies
 * ApiConstants.baseParams into a new map, adds its own fields, and passes the URL, the map, the
 * expected response class and the listener to postRequest. The first two methods call
 * ApiClient.prepare before building the request; the use-log query does not.
 */
package app.prepaidcard

import android.content.Context
import app.login.ApiCallback
import app.login.ApiClient
import cn.valririo.www.mo.PrepaidCard
import cn.valririo.www.mo.PrepaidCardUseLog
import api.ApiConstants

/**
 * 预付卡相关接口请求。
 */
object PrepaidCardApi {

    @JvmStatic
    fun queryNoActiveCardsByRange(context: Context, startNumber: String, endNumber: String, listener: ApiCallback) {
        ApiClient.prepare(context)
        val url = ApiConstants.buildUrl(ApiConstants.baseUrl, "pos/v1/prepaidCard/queryNoActiveCardsByNumberRange")
        // Copying into a new HashMap keeps the per-call fields out of the shared baseParams map.
        val body = HashMap<String, Any>(ApiConstants.baseParams)
        // Both range bounds are sent exactly as the caller gives them, as strings.
        body["startNumber"] = startNumber
        body["endNumber"] = endNumber
        // The response is parsed as an array of cards, unlike queryPrepaidCard, which expects a
        // single card.
        ApiClient.postRequest(url, context, body, Array<PrepaidCard>::class.java, 0, listener)
    }

    @JvmStatic
    fun queryPrepaidCard(context: Context, number: String, listener: ApiCallback) {
        ApiClient.prepare(context)
        val url = ApiConstants.buildUrl(ApiConstants.baseUrl, "pos/v1/prepaidCard/queryPrepaidCard")
        val body = HashMap<String, Any>(ApiConstants.baseParams)
        body["number"] = number
        ApiClient.postRequest(url, context, body, PrepaidCard::class.java, 111, listener)
    }

    @JvmStatic
    fun queryPrepaidCardUseLogs(context: Context, number: String, listener: ApiCallback) {
        val url = ApiConstants.buildUrl(ApiConstants.baseUrl, "pos/v1/prepaidCard/queryPrepaidCardUsedLogs")
        val body = HashMap<String, Any>(ApiConstants.baseParams)
        body["number"] = number
        ApiClient.postRequest(url, context, body, Array<PrepaidCardUseLog>::class.java, 0, listener)
    }
}
