package stock

import api.ApiConstants
import api.ApiTask
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.vo.SdkStockTaking
import cn.valririo.www.vo.TicketSimpleInfoForStockTakingResult

/**
 * Stock-taking requests to the server.
 */
object StockTakingUploader {

    private const val PAGE_SIZE = 100

    /** Added to the caller's tag to make the commits' reply tag (the commit screen's TAG). */
    const val COMMIT_TAG = "product-check"

    /**
     * One page (of 100) of the sale tickets made between start and end ("yyyy-MM-dd HH:mm:ss"),
     * pages counted from 1. The task is queued before it is returned; the caller adds its
     * listeners with onSuccess/onError.
     */
    fun queryTickets(start: String, end: String, pageIndex: Int): ApiTask<TicketSimpleInfoForStockTakingResult> {
        val params = HashMap<String, Any?>(ApiConstants.baseParams)
        params["startDatetime"] = start
        params["endDatetime"] = end
        params["pageIndex"] = pageIndex
        params["pageSize"] = PAGE_SIZE
        val task = ApiTask(ApiConstants.buildUrl("ticket/queryTicketSimpleInfoForStockTaking"), params,
            TicketSimpleInfoForStockTakingResult::class.java, null)
        ManagerApp.getRequestQueue().add(task)
        return task
    }

    /**
     * Uploads a plan's stock-taking; [operateType] ("AUDIT_COMMIT", "SUBMIT" or null) says whether
     * it is committed or handed in for audit. The reply goes on the bus tagged tag + COMMIT_TAG.
     */
    fun commitStockTaking(taking: SdkStockTaking, operateType: String?, tag: String?) {
        commit("stocktaking/commitStockTaking", taking, operateType, tag)
    }

    /** As [commitStockTaking], for an area plan (the taking names its area). */
    fun commitAreaStockTaking(taking: SdkStockTaking, operateType: String?, tag: String?) {
        commit("stocktaking/commitAreaStockTaking", taking, operateType, tag)
    }

    private fun commit(path: String, taking: SdkStockTaking, operateType: String?, tag: String?) {
        val params = HashMap<String, Any?>(ApiConstants.baseParams)
        params["stockTaking"] = taking
        params["operateType"] = operateType
        ManagerApp.getRequestQueue().add(ApiTask<Any>(ApiConstants.buildUrl(path), params, null, tag + COMMIT_TAG))
    }
}
