/*
 * Reads barcodes from a serial port on a background thread and posts each read as an InputEvent.
 * open picks the first existing node of two fixed paths and opens it through SerialPortFactory. It
 * then takes the port's streams and submits readTask to BackgroundExecutor before calling success.
 * readLoop polls available(), waits so a whole scan is buffered, reads it, strips quotes and line
 * breaks, and posts it with type 1. close sets stopped and closes the streams and factory from
 * another thread, which is why stopped and input are volatile.
 */
package app.scanner

import android.os.SystemClock
import android.text.TextUtils
import android_serialport_api.SerialPortInterface
import executor.BackgroundExecutor
import logging.Logger
import app.login.CommonApiListener
import logging.AppLogger
import serial.SerialPortFactory
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.InputEvent
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * 基于串口的扫码器实现。
 * <p>
 * 实现要点：
 * <ul>
 *     <li>open 时先探测 {@code /dev/ttyUSB5}，不存在再探测 {@code /dev/ttyUSB6}，都没有则回调错误；</li>
 *     <li>读到字节后移除单引号/双引号/换行/回车，再通过 {@link InputEvent} 广播；</li>
 *     <li>读取前 sleep 150ms 等数据写完整，无数据时每 50ms 轮询一次。</li>
 * </ul>
 */
class SerialScanner : ScannerDevice {

    private var serialPort: SerialPortFactory? = null
    private var port: SerialPortInterface? = null
    @Volatile
    private var input: InputStream? = null
    private var output: OutputStream? = null
    @Volatile
    private var stopped = false
    /**
     * Reused by every read. One read takes at most 4096 bytes, so a longer burst is posted as more
     * than one event.
     */
    private val buffer = ByteArray(4096)
    private val readTask = Runnable { readLoop() }

    /* ---------------- 串口循环读 ---------------- */

    /**
     * 循环读取串口字节流，读到数据后通过 {@link InputEvent} 广播给订阅者。
     * <p>
     * 停止条件：{@link #stopped} 被置 true、{@link #input} 为 null 或读取出错。
     */
    private fun readLoop() {
        while (!stopped) {
            try {
                // close nulls input after closing it, so a loop still running exits here.
                if (input == null) {
                    return
                }
                if (input!!.available() == 0) {
                    SystemClock.sleep(50)
                    continue
                }
                // The 150 ms pause lets the rest of a scan arrive so it is read in one piece.
                // stopped is checked again because close may have run during the pause.
                SystemClock.sleep(150)
                if (stopped) {
                    break
                }
                val size = input!!.read(buffer)
                // With a non-empty buffer, read returns at least one byte, or -1 at end of stream;
                // -1 skips posting.
                if (size >= 0) {
                    val bytes = ByteArray(size)
                    System.arraycopy(buffer, 0, bytes, 0, size)
                    var code = String(bytes, Charsets.UTF_8)
                    if (!TextUtils.isEmpty(code)) {
                        // 先去掉引号和换行再投递
                        code = code
                            .replace("'", "")
                            .replace("\"", "")
                            .replace("\n", "")
                            .replace("\r", "")
                    }
                    AppLogger.instance().log("海普天 扫码器读取到卡号：${code}")
                    val event = InputEvent()
                    event.setType(1)
                    event.setData(code)
                    BusProvider.getInstance().post(event)
                    // A second 150 ms pause after posting spaces out consecutive events.
                    SystemClock.sleep(150)
                }
            } catch (e: IOException) {
                // A stream error ends the loop. Reading does not resume until open submits
                // readTask again.
                e.printStackTrace()
                break
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
        }
    }

    /* ---------------- ScannerDevice 接口实现 ---------------- */

    override fun close() {
        stopped = true
        input?.let {
            it.close()
            input = null
        }
        output?.let {
            it.close()
            output = null
        }
        serialPort?.close()
        // Cleared so a later open whose factory throws does not run on this closed port.
        port = null
    }

    override fun open(commonApiListener: CommonApiListener) {
        try {
            // 先探测 USB5，不存在再探测 USB6
            var path = "/dev/ttyUSB5"
            if (!File(path).exists()) {
                path = "/dev/ttyUSB6"
                if (!File(path).exists()) {
                    Logger.info("dev----->没有二维码节点")
                    commonApiListener.error("该没有二维码节点")
                    return
                }
            }
            val factory = SerialPortFactory()
            serialPort = factory
            port = factory.open(path, 115200)
        } catch (e: Exception) {
            e.printStackTrace()
            commonApiListener.error(e.toString())
        }
        Logger.info("XXXXXX mSerialPort = $port")
        // port is null here if it was never opened, or if close cleared it and the factory then
        // threw; the catch has already reported the error, and success is not called.
        if (port == null) {
            stopped = true
            return
        }
        // Reset before submitting readTask, because a previous close left it true and readLoop
        // would otherwise exit at once.
        stopped = false
        input = port!!.getInputStream()
        output = port!!.getOutputStream()
        BackgroundExecutor.instance().execute(readTask)
        commonApiListener.success()
    }
}
