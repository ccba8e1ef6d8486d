/*
 * Polls a serial RFID reader for card UIDs and posts each one as a type-1 InputEvent on the bus.
 * start queues initAsync on BackgroundExecutor, which closes any earlier session, then
 * power-cycles and opens the port through initDevice. On a positive fd it clears closed and queues
 * pollRunnable on the same executor. Each poll round reads into uid, posts the first eight hex
 * characters and sleeps 150 ms. close clears started, sets closed so the loop stops at its next
 * check, closes fd and cuts power; the flags are volatile because the loop runs on another thread.
 */
package app.scanner

import android.util.Log
import android.os.SystemClock
import app.device.power.PowerController
import app.login.CommonApiListener
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.InputEvent
import cn.valririo.www.util.StringUtil
import com.blankj.utilcode.util.ConvertUtils
import com.icreader.SerialRfidApi
import logging.Logger
import logging.AppLogger
import executor.BackgroundExecutor
import java.io.IOException

class RfidCardReader : Reader2 {
    companion object {
        /**
         * Created once, under a lock, on the first HPT-P8 call.
         */
        @get:JvmName("sharedInstance") private val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RfidCardReader()
        }

        // The HPT-P8 shares a single reader instance
        fun getInstance(): RfidCardReader = if (android.os.Build.MODEL == "HPT-P8") {
            instance
        } else {
            // Other models get a new instance per call, so each has its own flags and fd.
            RfidCardReader()
        }
    }

    /**
     * Descriptor from SerialRfidApi.initDevice; positive means open, and it is 0 after close().
     */
    @Volatile
    private var fd = 0
    /**
     * Set after a successful initAsync and cleared by close(); start reads it without locking.
     */
    @Volatile
    private var started = false
    /**
     * Ends the poll loop when true; it is tested on every round.
     */
    @Volatile
    private var closed = false
    private val tag = "海普天P8刷卡器-"
    private val file = "sys/devices/platform/icreader/icreader_reset"
    private val file2 = "/sys/class/leds/led_f/brightness"
    private var portPath = "/dev/ttyS9"

    private val buffer = ByteArray(1024)
    private val pollRunnable = Runnable {
        AppLogger.getInstance().info("${tag}轮询线程启动： ${!closed}")
        while (!closed) {
            try {
                if (closed) {
                    AppLogger.getInstance().info("${tag}isColsed = $closed")
                    return@Runnable
                }
                // Zeroed so bytes from an earlier card never survive a shorter read.
                uid.fill(0)
                val result = SerialRfidApi.readerCardUid(fd, uid, 0)
                if (result != -1) {
                    Log.d("readCard", "ret= $result     data : ${ConvertUtils.bytes2HexString(uid)}")
                    // Codes 1 to 3 all convert the whole 16-byte uid. Any other code is a failed
                    // read and yields an empty text, which is not posted.
                    val uuid = when (result) {
                        1 -> ConvertUtils.bytes2HexString(uid)
                        2 -> ConvertUtils.bytes2HexString(uid)
                        3 -> ConvertUtils.bytes2HexString(uid)
                        else -> ""
                    }.trim()

                    if (StringUtil.isNotEmpty(uuid)) {
                        AppLogger.getInstance().info("${tag}刷卡器读取到卡号：$uuid")
                        // Only the first 8 hex characters are posted: a uid beginning 04 A1 B2 C3
                        // gives 04A1B2C3.
                        val uuid2 = if (uuid.length > 8) {
                            val toUUID = uuid.substring(0, 8)
                            AppLogger.getInstance().info("${tag}刷卡器读取到卡号222 ：$toUUID")
                            toUUID
                        } else {
                            uuid
                        }
                        val inputEvent = InputEvent()
                        inputEvent.type = 1
                        inputEvent.data = uuid2
                        BusProvider.getInstance().post(inputEvent)
                        // With the 150 ms at the end of the round, a card left on the reader is
                        // posted at most about once every 1.65 s.
                        SystemClock.sleep(1500)
                    }
                } else {
                    Logger.debug("dev---->查询中 :$result")
                }
                SystemClock.sleep(150)

            } catch (e: IOException) {
                e.printStackTrace()
                AppLogger.getInstance().info("${tag}异常： $e")
                // This exit and the return below end polling without touching started or closed.
                break
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogger.getInstance().info("${tag}异常： $e")
                return@Runnable
            }
        }
    }

    /**
     * Runs on BackgroundExecutor, one call at a time. It closes first, then power-cycles and opens
     * the port. started is set only on success, so a failure leaves later start calls free to
     * retry, and a call queued behind a successful one reports success without reinitialising.
     */
    @Synchronized
    private fun initAsync(callback: CommonApiListener) {
        if (started) {
            callback.success()
            return
        }
        // close() here also sets closed, which stops any earlier poll loop, and zeroes fd.
        close()
        // The return inside apply leaves initAsync before this assignment, but initDevice has
        // already stored its value in fd.
        fd = initDevice().apply {
            if (this <= 0) {
                val message = "${tag}初始化失败 fd = $this"
                AppLogger.getInstance().info(message)
                callback.error(message)
                closed = true
                return
            }
        }
        // Cleared before the loop is queued; otherwise pollRunnable would exit at once.
        closed = false
        AppLogger.getInstance().info(tag + "初始化成功")
        BackgroundExecutor.getInstance().execute(pollRunnable)
        started = true
        callback.success()
    }

    override fun start(commonApiListener: CommonApiListener) {
        // Fast path; several calls can queue before the first finishes, so initAsync checks
        // started again under its lock.
        if (started) {
            AppLogger.getInstance().info("${tag}已初始化成功，忽略重复 start")
            commonApiListener.success()
            return
        }
        BackgroundExecutor.getInstance().execute { initAsync(commonApiListener) }
    }

    override fun close() {
        // Cleared so the next start initialises the reader again.
        started = false
        closed = true
        val result = SerialRfidApi.close(fd)
        AppLogger.getInstance().info("$tag==close=fd==$fd==读卡器关闭状态==${if (result > 0) "成功" else "失败"}==")

        // Cuts reader power; initDevice switches it back on.
        PowerController.shutdown()
        fd = 0
    }

    private val uid = ByteArray(16)
    private val block = ByteArray(16)
    private val sector = ByteArray(5)
    private val keyType = 0x01.toByte()
    private var runCount = 10
    private var re_RunCount = 62
    private val defaultKey = ConvertUtils.hexString2Bytes("FFFFFFFFFFFF")

    private var dataBuffer = ByteArray(512)

    /**
     * Waits 1000 ms powered down and 1500 ms after reboot, then opens portPath. On an exception fd
     * keeps its value, which is 0 after initAsync's close(), so the caller sees a failure.
     */
    fun initDevice(): Int {
        try {

            // Power-cycle the reader before opening the port
            PowerController.shutdown()
            Thread.sleep(1000L)
            PowerController.reboot()
            Thread.sleep(1500L)

            fd = SerialRfidApi.initDevice(portPath)
            AppLogger.getInstance().info(tag, "读卡器:串口路径======$portPath" + "是否成功：" + fd)
        } catch (e: Exception) {
            AppLogger.getInstance().error(tag, "===读卡器初始化失败==" + e.message)
            e.printStackTrace()
        }
        return fd
    }


}
