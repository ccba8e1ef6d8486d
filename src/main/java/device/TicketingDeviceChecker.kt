package device

import android.content.Context
import api.ApiConstants
import api.ApiTask
import app.login.CommonApiListener
import app.session.AppSession
import app.telrodor.TelroDorConfig
import cn.garravan.valririo.sync.entity.SyncTicketingDevice
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.util.DeviceIdUtil
import cn.valririo.www.util.GsonHolder
import logging.AppLogger

/**
 * Checks that the scenic-spot gate can verify tickets: the store account is logged in and the
 * ticketing device this device is registered as (TelroDorConfig.ticketingDevice) is known.
 * The gate screens' LoginChecker is this class.
 */
object TicketingDeviceChecker {

    /**
     * True when logged in and the ticketing device is known. Otherwise false: not logged in is
     * reported to listener.error at once; an unknown device is asked of the server by this
     * device's id, and listener hears success once TelroDorConfig.ticketingDevice is set, or error
     * with the server's message.
     */
    fun check(context: Context, listener: CommonApiListener): Boolean {
        if (!AppSession.loginAccount.isCorrect) {
            listener.error("账号未登录，请先登录")
            return false
        }
        if (TelroDorConfig.ticketingDevice != null) {
            return true
        }
        val url = ApiConstants.buildUrl(ApiConstants.apiBaseUrl, "scenicspot/queryTicketingDevice")
        val params = HashMap<String, Any?>(ApiConstants.baseParams)
        params["deviceId"] = DeviceIdUtil.getDeviceId()
        AppLogger.getInstance().log("请求: $url, 参数：${GsonHolder.getGson().toJson(params)}")

        val request = ApiTask(url, params, SyncTicketingDevice::class.java, "TicketingDeviceChecker")
        request.setSuccessListener { data ->
            if (data.isSuccess) {
                AppLogger.getInstance().log("接口返回：" + data.raw)
                TelroDorConfig.ticketingDevice = data.result
                listener.success()
            } else {
                AppLogger.getInstance().log("接口返回：" + data.allErrorMessage)
                listener.error(data.allErrorMessage)
            }
        }
        request.setErrorListener { e ->
            val msg = ApiRespondData.getVolleyErrorString(e)
            AppLogger.getInstance().log("接口返回：$msg")
            listener.error(msg)
        }
        ManagerApp.getRequestQueue().add(request)
        return false
    }
}
