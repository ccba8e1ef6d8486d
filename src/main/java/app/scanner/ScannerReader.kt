/*
 * Reads scanned codes from the serial port /dev/ttyACM0 and posts each one as a type-0 InputEvent.
 * open sets scanning under the object lock and queues openScanner on BackgroundExecutor.
 * openScanner switches both power relays on and tries up to five times to open the port at 115200
 * baud. Then, under the lock, it either starts readRunnable on the executor or reports failure,
 * and every listener call it makes is posted to the main looper. close releases the streams, the
 * port factory and the relays, and sets the volatile closed flag that ends the read loop.
 */
package app.scanner

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android_serialport_api.SerialPortInterface
import app.device.power.PowerController
import app.login.CommonApiListener
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.InputEvent
import logging.Logger
import serial.SerialPortFactory
import logging.AppLogger
import executor.BackgroundExecutor
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * PhP8 扫描器
 */
class ScannerReader : ScannerDevice {

    private var serialManager: SerialPortFactory? = null
    private var serialPort: SerialPortInterface? = null
    private var inputStream: InputStream? = null
    private var outputStream: OutputStream? = null
    @Volatile
    private var closed = false
    /**
     * True from open until openScanner ends; guarded by the object lock so opens never overlap.
     */
    private var scanning = false

    /**
     * Lazy without locking; only openScanner uses it, and scanning keeps that to one call at a
     * time.
     */
    private val mainHandler by lazy(LazyThreadSafetyMode.NONE) { Handler(Looper.getMainLooper()) }

    private val buffer = ByteArray(4096)

    private val readRunnable = Runnable {
        while (!closed) {
            try {
                if (inputStream == null) {
                    return@Runnable
                }

                val available = inputStream!!.available()

                // Nothing is buffered, so it waits 50 ms and polls again instead of blocking in
                // read.
                if (available == 0) {
                    SystemClock.sleep(50)
                    continue
                }

                // Lets bytes that arrive within 150 ms join the same read.
                SystemClock.sleep(150)

                if (closed) {
                    return@Runnable
                }

                val length = inputStream!!.read(buffer)

                // -1 marks end of stream; the round is skipped.
                if (length < 0) {
                    continue
                }

                val cardBytes = ByteArray(length)
                System.arraycopy(buffer, 0, cardBytes, 0, length)
                var cardNum = String(cardBytes)

                if (!TextUtils.isEmpty(cardNum)) {
                    // Strips quotes and line breaks, so a scan of "AB12" followed by CR LF becomes
                    // AB12.
                    cardNum = cardNum.replace("'", "")
                            .replace("\"", "")
                            .replace("\n", "")
                            .replace("\r", "")
                }

                AppLogger.getInstance().info("海普天P8 扫码器读取到卡号：$cardNum")

                val inputEvent = InputEvent()
                inputEvent.type = 0
                inputEvent.data = cardNum
                BusProvider.getInstance().post(inputEvent)

                SystemClock.sleep(150)
            } catch (e: IOException) {
                e.printStackTrace()
                AppLogger.getInstance().info("海普天P8 扫码器读取异常：$e")
                // Either exception ends the loop; closed is left unchanged.
                break
            } catch (e: Exception) {
                AppLogger.getInstance().info("海普天P8 扫码器读取异常：$e")
                e.printStackTrace()
                return@Runnable
            }
        }
    }

    override fun open(commonApiListener: CommonApiListener) {
        synchronized(this) {
            // A repeated call returns without calling the listener.
            if (scanning) {
                AppLogger.getInstance().info("PhP8Scan startScan 正在执行，忽略重复调用")
                return
            }
            scanning = true
            // A close() from here on cancels this open.
            closed = false
        }

        BackgroundExecutor.getInstance().execute(Runnable { openScanner(commonApiListener) })
    }

    /**
     * Shares the object lock with open and openScanner, so it never runs inside their locked
     * blocks.
     */
    @Synchronized
    override fun close() {
        AppLogger.getInstance().info("PhP8Scan closeScan")
        closed = true

        if (inputStream != null) {
            inputStream!!.close()
            inputStream = null
        }

        if (outputStream != null) {
            outputStream!!.close()
            outputStream = null
        }

        if (serialManager != null) {
            serialManager!!.close()
            serialManager = null
            // Relays are switched off only once openScanner has created a factory.
            PowerController.setPowerRelayOne(false)
            PowerController.setPowerRelayTwo(false)
            SystemClock.sleep(100)
        }

        serialPort = null

        AppLogger.getInstance().info("海普天P8 扫码器已关闭")
    }

    private fun openScanner(callback: CommonApiListener) {
        try {
            AppLogger.getInstance().info("PhP8Scan startScan")
            // Relays switch on before the port is tried; close() switches them off.
            PowerController.setPowerRelayOne(true)
            PowerController.setPowerRelayTwo(true)

            serialManager = SerialPortFactory()
            var lastException: Exception? = null

            // The port may not be ready right after power-on, so retry
            for (i in 0 until PORT_RETRY_COUNT) {
                try {
                    // open may return null or throw; both count as a failed attempt and wait 1000
                    // ms.
                    serialPort = serialManager?.open("/dev/ttyACM0", 115200)
                    if (serialPort != null) {
                        AppLogger.getInstance().info("PhP8Scan 打开扫码串口成功")
                        break
                    }
                } catch (e: Exception) {
                    lastException = e
                    AppLogger.getInstance().info("PhP8Scan 打开扫码串口失败，第${i + 1}次：$e")
                }

                SystemClock.sleep(PORT_RETRY_DELAY_MILLIS)
            }

            // Rethrown only if no port opened. If attempts 1–2 throw and 3–5 return null, the
            // second exception reaches the catch and notifyError.
            lastException?.takeIf { serialPort == null }?.let { throw it }
        } catch (e: Exception) {
            // Any failure, including one from the relay calls, reports the exception on the main
            // thread and frees scanning for another open.
            e.printStackTrace()
            Logger.debug("dev---->$e")
            getHandler().post { notifyError(callback, e) }
            synchronized(this) {
                scanning = false
            }
            return
        }

        Logger.debug("XXXXXX mSerialPort = $serialPort")

        synchronized(this) {
            // close() ran while the port was opening: what opened since is released again.
            if (closed) close()
            // Reached when every attempt returned null without throwing, or after that close.
            if (serialPort == null) {
                closed = true
                getHandler().post { notifyNotInitialized(callback) }
            } else {
                // Cleared before readRunnable starts so that its loop runs.
                closed = false
                inputStream = serialPort!!.inputStream
                outputStream = serialPort!!.outputStream
                BackgroundExecutor.getInstance().execute(readRunnable)
                getHandler().post { notifySuccess(callback) }
            }
        }

        // Released in its own block, after the callback is posted.
        synchronized(this) {
            scanning = false
        }
    }

    private fun getHandler(): Handler {
        return mainHandler
    }

    private fun notifyError(callback: CommonApiListener, e: Exception) {
        callback.error(e.toString())
    }

    private fun notifyNotInitialized(callback: CommonApiListener) {
        callback.error("海普天P8 扫描器初始化失败：mSerialPort = null")
    }

    private fun notifySuccess(callback: CommonApiListener) {
        callback.success()
    }

    companion object {
        /**
         * Up to 5 attempts with 1000 ms after each failure, about 5 s of waiting at most.
         */
        private const val PORT_RETRY_COUNT = 5
        private const val PORT_RETRY_DELAY_MILLIS = 1000L
    }
}
