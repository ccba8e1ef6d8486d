package stock

import api.ApiConstants
import api.ApiTask
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.vo.TicketSimpleInfoForStockTakingResult

/**
 * Stock-taking requests to the server.
 */
object StockTakingUploader {

    private const val PAGE_SIZE = 100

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
}
