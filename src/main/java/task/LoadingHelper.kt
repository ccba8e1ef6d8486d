package task

import api.ApiConstants
import api.ApiTask
import app.dao.ProductCkRepository
import checking.StockTakingSession
import cn.valririo.www.android_phone_pos.base.BaseActivity
import cn.valririo.www.app.ManagerApp

/**
 * Saves the stall check task of the stock-taking in progress (plan type -9989) on the server.
 */
object LoadingHelper {

    /** Added to the caller's tag to make the reply's tag. */
    const val SAVE_TAG = "SaveStocktakingTask"

    /**
     * Uploads the counts of the session's plan as its task's result: [draft] keeps the task open
     * for more counting, [finish] closes it. With [showLoading] the activity shows its loading
     * dialog. The reply goes on the bus tagged tag + SAVE_TAG.
     */
    @JvmStatic
    fun saveStocktakingTask(activity: BaseActivity, draft: Boolean, finish: Boolean, tag: String?, showLoading: Boolean) {
        val plan = StockTakingSession.plan
        val items = ProductCkRepository.searchData(
            "planUid=? AND participantUid=?", arrayOf(plan.uid.toString(), StockTakingSession.getParticipantUid().toString())
        ).map { row ->
            mapOf("productUid" to row.sdkProduct.uid, "unitUid" to row.productUnitUid, "unitNewStock" to row.updateStock)
        }
        val params = HashMap<String, Any?>(ApiConstants.baseParams)
        params["planUid"] = plan.uid
        params["draft"] = draft
        params["finish"] = finish
        params["items"] = items
        if (showLoading) {
            activity.showLoading()
        }
        ManagerApp.getRequestQueue().add(
            ApiTask<Any>(ApiConstants.buildUrl("stocktaking/saveStocktakingTask"), params, null, tag + SAVE_TAG)
        )
    }
}
