package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity

import app.login.CommonApiListener
import logging.Logger

/**
 * Logs the outcome of the card reader initialisation.
 */
class CardReaderInitCallback : CommonApiListener {

    /**
     * Both outcomes are only logged; no activity state changes here.
     */
    override fun success() {
       Logger.log("dev---->刷卡器初始化成功")
    }

    override fun error(errMsg: String?) {
        Logger.log("dev---->刷卡器初始化失败：$errMsg")
    }

}
