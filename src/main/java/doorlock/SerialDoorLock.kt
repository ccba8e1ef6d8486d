/*
 * Controls a serial-port gate. readStatus opens the port and starts a background thread that
 * parses incoming frames, and openDoor writes an open command. Events from the gate drive the
 * status callbacks and the close command. remainingPasses counts people still allowed through, and
 * a 10-second handler timeout closes the gate when nobody passes. awaitingOpenAck is set by every
 * write and decides whether a zero-event reply counts as open success. readStatus must run before
 * openDoor; otherwise outputStream is null and writes are skipped. release stops the thread,
 * cancels the timeout and closes the port.
 */
package doorlock

import android.os.Handler
import android.os.SystemClock
import android_serialport_api.SerialPortInterface
import app.login.CommonApiListener
import logging.AppLogger
import cn.valririo.www.util.StringUtil
import app.telrodor.TelroDorSettings
import logging.Logger
import serial.SerialPortFactory
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class SerialDoorLock : DoorLock {

    private var serialPort: SerialPortInterface? = null
    private var inputStream: InputStream? = null
    private var outputStream: OutputStream? = null

    private var receiverThread: Thread? = null

    /**
     * Set by startReceiver and cleared by release to end receiveLoop.
     */
    private var running = false

    /**
     * Handler() binds to the Looper of the thread that constructs this object, so timeout
     * callbacks run on that thread.
     */
    private val handler = Handler()
    private var listener: DoorLockListener? = null
    /**
     * People still allowed through before the close command goes out. It is set by sendOpenCommand
     * and decremented on each pass event.
     */
    private var remainingPasses = 1

    // 为 true 时，下一个事件为 0 的应答上报为开闸成功
    private var awaitingOpenAck = true

    /**
     * Replaces any pending timeout. After 10 s it closes only if remainingPasses still equals num,
     * meaning no pass arrived meanwhile. Example: opened for 3, one pass drops the count to 2 and
     * reschedules with 2; if nobody else passes within 10 s, the close command is sent.
     */
    private fun scheduleTimeout(num: Int) {
        cancelTimeout()

        handler.postDelayed({
            if (remainingPasses == num) {
                AppLogger.getInstance().log("超时未通行，自动关闸")
                sendCloseCommand()
            }
        }, 10000)
    }

    private fun toHexString(bytes: ByteArray): String {
        return bytes.joinToString(" ") { byte ->
            String.format("%02X", byte)
        }
    }

    private fun sendCloseCommand() {
        AppLogger.getInstance().log("发送关闸指令：" + toHexString(closeCommand))
        writeCommand(false, closeCommand)
    }

    /**
     * Only counts above 1 use the counted command and a timeout. For 1 or less no timeout is
     * scheduled, and closing waits for a pass or a gate-timeout event.
     */
    private fun sendOpenCommand(num: Int) {
        remainingPasses = num

        if (num > 1) {
            AppLogger.getInstance().log("发送开闸指令：" + toHexString(openCommandCounted))
            writeCommand(true, openCommandCounted)
            scheduleTimeout(num)

            return
        }

        AppLogger.getInstance().log("发送开闸指令：" + toHexString(openCommand))
        writeCommand(true, openCommand)
    }

    /**
     * removeCallbacksAndMessages(null) clears everything posted on this handler, which here is
     * only the timeout.
     */
    private fun cancelTimeout() {
        AppLogger.getInstance().log("removeCheckPassTimeOut")
        handler.removeCallbacksAndMessages(null)
    }

    private fun startReceiver() {
        running = true
        receiverThread = Thread({ receiveLoop() }, "EventReceiving")
        receiverThread?.start()
    }

    /**
     * Polls instead of blocking. When no bytes are available it sleeps 500 ms, and after an
     * IOException it waits 5 s before retrying.
     */
    private fun receiveLoop() {
        AppLogger.getInstance().log("启动接收线程：$running")

        while (running) {
            try {
                if (Thread.currentThread().isInterrupted) {
                    AppLogger.getInstance().log("线程已关闭退出接收线程")
                    return
                }

                val stream = inputStream

                if (stream != null) {
                    if (stream.available() > 0) {
                        // Reads up to 18 bytes. A frame counts only if at least 13 bytes arrived
                        // and it starts with 0x7E; its event code is byte 6, read unsigned.
                        val buffer = ByteArray(18)
                        val len = stream.read(buffer)

                        if (len > 0) {
                            AppLogger.getInstance().log("接收指令：${toHexString(buffer)}")

                            if (len >= 13 && buffer[0] == 0x7E.toByte()) {
                                val event = buffer[6].toInt() and 0xFF
                                AppLogger.getInstance().log("event = $event")

                                when (event) {
                                    0 -> {
                                        // writeCommand sets this true after an open command and
                                        // false after a close, so a zero reply to a close is
                                        // ignored. Clearing it here means only the first zero
                                        // reply reports success.
                                        if (awaitingOpenAck) {
                                            awaitingOpenAck = false
                                            listener?.onStatus(DoorStatus.openSuccessCode)
                                            AppLogger.getInstance().log("开闸成功")
                                        } else {
                                            AppLogger.getInstance().log("其他应答，不处理")
                                        }
                                    }

                                    97, 98 -> {
                                        listener?.onStatus(DoorStatus.passCode)
                                        Logger.log("通行1人")

                                        // Example: opened for 2, the first pass leaves 1 and
                                        // restarts the timeout; the second leaves 0, cancels it
                                        // and sends close. With a count of 0 or 1, the first pass
                                        // already closes.
                                        remainingPasses--

                                        if (remainingPasses <= 0) {
                                            cancelTimeout()
                                            sendCloseCommand()
                                        } else {
                                            scheduleTimeout(remainingPasses)
                                        }
                                    }

                                    // Gate-side timeout: reported to the listener and answered
                                    // with a close command.
                                    99, 100 -> {
                                        listener?.onStatus(DoorStatus.waitTimeoutCode)

                                        sendCloseCommand()
                                    }

                                    101 -> {
                                        listener?.error("非法闯入")
                                    }

                                    else -> {
                                        listener?.error("未知事件状态：$event")
                                    }
                                }
                            }
                        } else {
                            SystemClock.sleep(500)
                        }
                    } else {
                        SystemClock.sleep(500)
                    }
                }

            } catch (e: IOException) {
                e.printStackTrace()
                AppLogger.getInstance().log("串口读取异常：$e")
                SystemClock.sleep(5000)
            }
        }
    }

    /**
     * Stores the listener so receiver events reach it. An IOException from the port write is
     * reported as a connection error.
     */
    override fun openDoor(passNumber: Int, doorLockListener: DoorLockListener) {
        try {
            listener = doorLockListener
            sendOpenCommand(passNumber)
        } catch (e: IOException) {
            e.printStackTrace()
            doorLockListener.error("门闸串口连接异常，请检查：$e")
        }
    }

    /**
     * Acts as connect. It releases any earlier port and thread first, then opens the configured
     * path at 19200 baud and starts a new receiver. commonApiListener gets success or an error
     * message, including when the path is empty.
     */
    override fun readStatus(commonApiListener: CommonApiListener?) {
        release()

        try {
            val helper = SerialPortFactory()
            val path = TelroDorSettings.getDoorLockPath()
            val baudrate: Int = 19200

            AppLogger.getInstance().log("倍思串口(翼/摆闸，支持监听通行状态) 连接:path = $path,baudrate = $baudrate")

            if(StringUtil.isNotEmpty(path)) {
                serialPort = helper.open(path, baudrate)

                if(serialPort != null) {
                    inputStream = serialPort!!.inputStream
                    outputStream = serialPort!!.outputStream

                    startReceiver()

                    commonApiListener?.success()
                } else {
                    commonApiListener?.error("门闸串口连接失败 mSerialPort = null")
                }
            } else {
                commonApiListener?.error("未设置门闸串口路径")
            }
        } catch (e: Exception) {
            e.printStackTrace()

            val errorMsg = "门闸串口连接失败:$e"
            commonApiListener?.error(errorMsg)
            AppLogger.getInstance().log(errorMsg)
        }

    }

    override fun setListener(doorLockListener: DoorLockListener) {
        listener = doorLockListener
    }

    /**
     * Always reports an error. Closing happens only internally, through sendCloseCommand after
     * passes or timeouts.
     */
    override fun closeDoor(doorLockListener: DoorLockListener) {
        doorLockListener.error("当前闸机不支持主动关闸")
    }

    /**
     * True because pass and timeout events arrive from the gate through receiveLoop.
     */
    override fun supportsEventMonitoring(): Boolean {
        return true
    }

    override fun requiresAutoClose(): Boolean {
        return false
    }

    /**
     * Every write sets awaitingOpenAck first, so the receiver judges the next zero-event reply by
     * the last command sent. With no open port, the bytes are dropped.
     */
    private fun writeCommand(isOpenCmd: Boolean, bytes: ByteArray) {
        awaitingOpenAck = isOpenCmd
        outputStream?.write(bytes)
    }

    /**
     * Fields are nulled in finally, so a failed close still leaves the object ready for the next
     * readStatus.
     */
    override fun release() {
        try {
            cancelTimeout()
            running = false

            // The loop stops through running = false or this interrupt, after its current sleep
            // ends; the interrupt also stops it when readStatus sets running again meanwhile.
            if (receiverThread?.isInterrupted != true) {
                receiverThread?.interrupt()
            }

            receiverThread = null
            outputStream?.close()
            inputStream?.close()
            serialPort?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            receiverThread = null
            outputStream = null
            inputStream = null
            serialPort = null
        }
    }

    companion object {
        @Volatile
        private var instance: SerialDoorLock? = null

        /**
         * The volatile read is the unlocked fast path, and the second check under the companion
         * lock keeps a single instance.
         */
        fun getInstance(): SerialDoorLock {
            val current = instance
            if (current != null) {
                return current
            }

            return synchronized(this) {
                val recheck = instance
                if (recheck != null) {
                    recheck
                } else {
                    val created = SerialDoorLock()
                    instance = created
                    created
                }
            }
        }

        // 开闸命令
        private val openCommand = byteArrayOf(
            0x7E.toByte(), 0x80.toByte(), 0x00, 0x01, 0x00, 0x00, 0x80.toByte(), 0xAA.toByte(),
            0x00, 0x01, 0x01, 0x00, 0xDE.toByte(), 0x62, 0x7E
        )

        // 多人通行开闸命令
        private val openCommandCounted = byteArrayOf(
            0x7E.toByte(), 0x80.toByte(), 0x00, 0x01, 0x00, 0x00, 0x80.toByte(), 0xAA.toByte(),
            0x00, 0x01, 0x01, 0x01, 0xCE.toByte(), 0x43, 0x7E
        )

        // 关闸命令
        private val closeCommand = byteArrayOf(
            0x7E.toByte(), 0x80.toByte(), 0x00, 0x01, 0x00, 0x00, 0x81.toByte(), 0xAA.toByte(),
            0x00, 0x01, 0x01, 0x8A.toByte(), 0xAB.toByte(), 0x7E
        )

    }

}
