package cn.valririo.www.http.vo

/**
 * Asks the server for the detail of the stall check task of a stock-taking plan.
 */
data class GetStocktakingTaskDetailRequestModel(val planUid: Long)
