package api

import cn.valririo.www.app.ManagerApp
import cn.valririo.www.http.vo.DetailResponseModel
import cn.valririo.www.http.vo.GetStocktakingTaskDetailRequestModel

/**
 * Asks the server for a stall check task's detail. The task is queued before it is returned; the
 * caller adds its listeners with onSuccess/onError.
 */
object TaskDetailApi {

    fun getTaskDetail(request: GetStocktakingTaskDetailRequestModel): ApiTask<DetailResponseModel> {
        val params = HashMap<String, Any?>(ApiConstants.baseParams)
        params["planUid"] = request.planUid
        val task = ApiTask(ApiConstants.buildUrl("stocktaking/queryStocktakingTaskDetail"), params, DetailResponseModel::class.java, null)
        ManagerApp.getRequestQueue().add(task)
        return task
    }
}
