package app.login

import android.content.Context
import api.ApiConstants
import api.ApiTask
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.http.vo.ApiRespondData

/**
 * Sends a request to the POS server on the app's request queue and hands the reply to an
 * ApiCallback: success when the server answered, error when it did not.
 */
object ApiClient {

    /** Reads the server address from the settings again, before a request's url is built. */
    fun prepare(context: Context) {
        ApiConstants.load()
    }

    /**
     * POSTs body as JSON to url; the reply's result is read as resultClass. The callers' code
     * (0, 111) is not sent, nor read back by anything.
     */
    fun postRequest(url: String, context: Context, body: Map<String, Any>, resultClass: Class<*>, code: Int, callback: ApiCallback) {
        send(url, body, resultClass, callback)
    }

    /** Same as postRequest, for params of any value type and a code that may be null. */
    fun request(url: String, context: Context, params: Map<String, *>, resultClass: Class<*>, code: Int?, callback: ApiCallback) {
        send(url, params, resultClass, callback)
    }

    @Suppress("UNCHECKED_CAST")
    private fun send(url: String, params: Map<String, *>, resultClass: Class<*>, callback: ApiCallback) {
        val task = ApiTask(url, params, resultClass as Class<Any>, null)
        task.setSuccessListener { callback.success(it) }
        task.setErrorListener { callback.error(ApiRespondData.fromError<Any>(null, it)) }
        ManagerApp.getRequestQueue().add(task)
    }
}
