/*
 * Handles the server reply to a door-open request for one booking code. The raw reply is logged
 * whether the request errors or succeeds. A successful reply logs the code and opens the success
 * page with a default-constructed TicketShow. An error or an unsuccessful reply shows its error
 * message, and isSearching is cleared in every case.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity

import app.login.ApiCallback
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.TicketShow
import cn.valririo.www.http.vo.ApiRespondData
import logging.AppLogger

/**
 * Handles the result of opening the door for a booking code.
 */
class DoorOpenCallback(private val code: String, private val activity: TelroDorMainActivity) : ApiCallback {
    override fun error(response: ApiRespondData<*>) {
        AppLogger.getInstance().log("接口返回：${response.raw}")
        AppLogger.getInstance().log("约场开门失败：${response.volleyErrorMessage}")
        activity.showWarning(response.volleyErrorMessage)
        activity.isSearching = false
    }

    override fun success(response: ApiRespondData<*>) {
        AppLogger.getInstance().log("接口返回：${response.raw}")
        if (response.isSuccess) {
            AppLogger.getInstance().log("约场开门成功，code = $code")

            val ticketShow = TicketShow()
            activity.openSuccessPage(ticketShow)
        } else {
            activity.showWarning(response.volleyErrorMessage)
        }
        activity.isSearching = false
    }
}
