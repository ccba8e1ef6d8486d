/*
 * Polls an OTG ID card reader on a background thread and reports each card read, or each failure,
 * to a listener. start() first calls stop(), then opens the device and launches a single-thread
 * loop, so at most one loop runs per reader. The loop authenticates and reads the card while
 * holding the lock on this reader. stop() takes the same lock before releasing the device, so the
 * device is never released in the middle of a call. The connected flag is set by start() and by
 * the device's status messages, and the loop only touches the device while that flag is true.
 */
package app.idcard

import android.os.Handler
import android.os.Message
import android.os.SystemClock

import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.IdCard
import cn.valririo.www.app.ManagerApp

import com.huashi.otg.sdk.HSIDCardInfo
import com.huashi.otg.sdk.HsOtgApi

import java.text.SimpleDateFormat
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import logging.Logger

import logging.AppLogger

class IdCardReader {

    private val logTag = "华视身份证读卡器-"
    private val dateFormat = SimpleDateFormat("yyyy年MM月dd日")

    /**
     * Handler() binds to the looper of the thread that creates the reader, and the device posts
     * its status here. Codes 99 and 100 clear connected, 1 sets it, and -99 is only logged.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 99 || msg.what == 100) {
                AppLogger.getInstance().log("${logTag}连接失败111 ${msg.obj as String}")
                connected = false
            }
            if (msg.what == 1) {
                AppLogger.getInstance().log("${logTag}连接成功${device?.GetSAMID()}")
                connected = true
            }
            if (msg.what == -99) {
                AppLogger.getInstance().log("${logTag}连接失败222 ")
            }
        }
    }

    private var device: HsOtgApi? = null
    /**
     * Written by start() and stop() but read on the loop thread, which is why it is volatile.
     */
    @Volatile
    private var running = true
    private var executor: ExecutorService? = null
    @Volatile
    private var connected: Boolean = false
    private var listener: IdCardReadListener? = null

    /**
     * Listener callbacks run on the executor thread, not on the caller's thread.
     */
    fun start(idCardReadListener: IdCardReadListener) {
        this.stop()
        listener = idCardReadListener
        if (device == null) {
            device = HsOtgApi(handler, ManagerApp.getContext())
        }
        val result = device?.init()
        // Only a return value of 1 counts as success. If init fails, the loop keeps reporting "not
        // connected" every 5 s until the handler receives code 1.
        if (result != 1) {
            AppLogger.getInstance().log("${logTag}连接失败")
            connected = false
        } else {
            AppLogger.getInstance().log("${logTag}连接成功,模块号：${device?.GetSAMID()}")
            connected = true
        }
        running = true
        executor = Executors.newSingleThreadExecutor().also { es ->
            es.submit { readLoop(idCardReadListener) }
        }
    }

    fun stop() {
        running = false
        // shutdownNow() interrupts the task, so the old loop ends at its next check even when a
        // new start has already set running back to true.
        executor?.shutdownNow()
        // Waits for a read in progress, so the device is not released under it.
        synchronized(this) {
            device?.let {
                AppLogger.getInstance().log("${logTag}已关闭")
                it.unInit()
                device = null
            }
        }
        connected = false
    }

    private fun readLoop(idCardReadListener: IdCardReadListener) {
        AppLogger.getInstance().log("${logTag}循环读卡线程：$running")
        while (running && !Thread.currentThread().isInterrupted) {
            if (connected){
                try {
                    val authStart = System.currentTimeMillis()
                    // After stop() the device is null, so the call yields null rather than 1 and
                    // no read happens.
                    if (synchronized(this) { device?.Authenticate(200L, 200L) } == 1) {
                        Logger.log("${logTag}Authenticate耗时：${System.currentTimeMillis() - authStart}")
                        val readStart = System.currentTimeMillis()
                        val hsIdCardInfo = HSIDCardInfo()
                        if (synchronized(this) { device?.ReadCard(hsIdCardInfo, 200L, 1300L) } == 1) {
                            Logger.log("${logTag}ReadCard耗时：${System.currentTimeMillis() - readStart}")
                            val idCard = IdCard(hsIdCardInfo.idCard, hsIdCardInfo.peopleName)
                            AppLogger.getInstance().log("${logTag}读卡成功：$idCard")
                            idCardReadListener.onSuccess(idCard)
                            // A card left on the reader is reported again at most about every 2.1
                            // s.
                            SystemClock.sleep(2000L)
                        } else {
                            idCardReadListener.onFail("身份证读卡失败1")
                        }
                    } else {
                        // Authentication fails when no card is present; this is only logged and
                        // never sent to the listener.
                        Logger.log("${logTag}请刷身份证")
                    }
                } catch (e: Exception) {
                    val msg = "身份证读卡器异常: ${e.message}"
                    AppLogger.getInstance().log("${logTag}$msg")
                    idCardReadListener.onFail(msg)
                    // SystemClock.sleep does not stop early on interrupt, so a stop() during this
                    // wait ends the loop only after the sleep finishes.
                    SystemClock.sleep(5000L)
                }
            } else {
                idCardReadListener.onFail("${logTag}未连接")
                SystemClock.sleep(5000L)
            }
            // The base polling interval is 100 ms between passes.
            SystemClock.sleep(100)
        }
    }

}
