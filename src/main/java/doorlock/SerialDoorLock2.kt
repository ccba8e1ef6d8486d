/*
 * Talks to a turnstile over a 9600-baud serial port whose path comes from TelroDorSettings.
 * readStatus closes any earlier port, opens a new one and starts a receiver thread. That thread
 * polls the input every 100 ms, checks each read's head byte and XOR checksum, and turns its
 * command and code bytes into status callbacks on the current listener. openDoor only writes a
 * 5-byte frame carrying the passenger count; open and pass results come back later through that
 * thread. readStatus must run before openDoor, since without an open port nothing is written.
 */
package doorlock

import android.os.SystemClock
import android_serialport_api.SerialPortInterface
import app.telrodor.TelroDorSettings
import app.login.CommonApiListener
import cn.valririo.www.util.StringUtil
import logging.Logger
import serial.SerialPortFactory
import logging.AppLogger
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * @desc 串口闸机
 */
class SerialDoorLock2 private constructor() : DoorLock {

    /** 命令头 */
    private val cmdHead: Byte = -21
    /**
     * Sent as the second byte of every command frame; received frames are checked only against
     * cmdHead and the checksum, not against this.
     */
    private val devNo: Byte = 1
    /** 开闸指令 cmd */
    private val cmdRead: Byte = 64

    /** 串口信息 */
    private var serialPort: SerialPortInterface? = null
    /** 接收数据 */
    private var inputStream: InputStream? = null
    /** 发送数据 */
    private var outputStream: OutputStream? = null
    /** 接收数据线程 */
    private var receiverThread: Thread? = null
    /** 是否在接收数据 */
    private var receiving: Boolean = false
    /** 门闸返回结果监听回调 */
    private var listener: DoorLockListener? = null
    /** 数据缓存 */
    private val receiveBuffer = ByteArray(0xff)

    /**
     * Clearing receiving, or the interrupt once readStatus has set it again, ends the receiver
     * loop at its next check. The finally block nulls every field even if a close throws, so
     * readStatus can reopen the port.
     */
    override fun release() {
        try {
            receiving = false
            if (null != receiverThread && !receiverThread!!.isInterrupted) {
                receiverThread!!.interrupt()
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

    @Throws(IOException::class)
    private fun sendCommand(num: Int) {
        // Counts above 255 send nothing and raise no exception, so the caller only sees
        // DoorManager's timeout.
        if (num <= 0xff) {
            // The frame is head, devNo, cmd, count, checksum. For 2 people it is 0xEB 0x01 0x40
            // 0x02, then 0xEB xor 0x01 xor 0x40 xor 0x02 = 0xA8.
            val command = ByteArray(5)
            // 命令头
            command[0] = cmdHead
            command[1] = devNo
            // CMD
            command[2] = cmdRead
            // 通行人数
            command[3] = num.toByte()
            // 校验
            command[command.size - 1] = checksum(command, command.size - 1)
            // With no open port the stream is null and the write is skipped without any error.
            outputStream?.write(command)
        }
    }

    /**
     * Both arguments arrive as 0 to 255. Only codes 21, 22 and 23 under cmd 170, and cmds 0xC0 and
     * 0xC1, reach the listener; every other event is only logged.
     */
    private fun handleEvent(cmd: Int, code: Int) {
        AppLogger.getInstance().log("onEventResult:$cmd  code:$code")
        when (cmd) {
            170 -> {
                when (code) {
                    0 -> Logger.debug("掉电开闸")
                    1 -> Logger.debug("马达过流(遇阻)")
                    2 -> Logger.debug("霍尔错误（电机未连接）")
                    3 -> Logger.debug("电机堵转")
                    4 -> Logger.debug("消防常开")
                    5 -> Logger.debug("取消消防")
                    6 -> Logger.debug("电机运行超时")
                    7 -> Logger.debug("非法推摆臂")
                    8 -> Logger.debug("主副联机失败")
                    9 -> Logger.debug("常开")
                    10 -> Logger.debug("常闭")
                    11 -> Logger.debug("取消常开、常闭（正常待机）")
                    12 -> Logger.debug("左开到位")
                    13 -> Logger.debug("右开到位")
                    14 -> Logger.debug("关闸到位")
                    15 -> Logger.debug("待机闯入")
                    16 -> Logger.debug("尾随报警")
                    17 -> Logger.debug("逆向闯入")
                    18 -> Logger.debug("翻越报警")
                    19 -> Logger.debug("防夹(逗留)")
                    20 -> Logger.debug("找零错误")
                    21 -> {
                        // Left and right passes both map to PASS_CODE, so the listener can't tell
                        // the direction.
                        listener?.onStatus(doorlock.DoorStatus.PASS_CODE)
                        Logger.debug("左向通过1人")
                    }
                    22 -> {
                        listener?.onStatus(doorlock.DoorStatus.PASS_CODE)
                        Logger.debug("右向通过1人")
                    }
                    23 -> {
                        listener?.onStatus(doorlock.DoorStatus.WAIT_TIMEOUT_CODE)
                        Logger.debug("等待超时")
                    }
                }
            }

            0xC0 -> {
                // Either opening direction reports OPEN_SUCCESS_CODE, which ends DoorManager's
                // wait.
                listener?.onStatus(doorlock.DoorStatus.OPEN_SUCCESS_CODE)
                Logger.debug("左向开闸")
            }
            0xC1 -> {
                listener?.onStatus(doorlock.DoorStatus.OPEN_SUCCESS_CODE)
                Logger.debug("右向开闸")
            }
            0xC2 -> Logger.debug("开关停止")
            0xC3 -> Logger.debug("关闸")
            0xC4 -> Logger.debug("消防开闸")
            0xC5 -> Logger.debug("取消消防")
            0xC6 -> Logger.debug("常开")
            0xC7 -> Logger.debug("常闭")
            0xC8 -> Logger.debug("取消常开常闭")

            else -> {}
        }
    }

    override fun setListener(listener: DoorLockListener) {
        this.listener = listener
    }

    override fun supportsEventMonitoring() = true

    override fun requiresAutoClose() = false

    override fun openDoor(passNumber: Int, doorLockListener: DoorLockListener) {
        try {
            sendCommand(passNumber)
            // Set only after the write succeeds, so a failed send keeps the earlier listener for
            // incoming events.
            listener = doorLockListener
        } catch (e: IOException) {
            e.printStackTrace()
            doorLockListener.error("门闸串口连接异常，请检查：$e")
        }
    }

    override fun closeDoor(doorLockListener: DoorLockListener) {
        // Reports only an error; no status follows, so the caller's listener must not wait for
        // one.
        doorLockListener.error("当前闸机不支持主动关闸")
    }

    /** 读取状态，开启事件监听 */
    override fun readStatus(commonApiListener: CommonApiListener?) {
        // Releasing first stops any earlier receiver thread and closes the old port, so repeated
        // calls keep only one of each.
        release()
        try {
            val factory = SerialPortFactory()
            val path = TelroDorSettings.getDoorLockPath()
            val baudrate = 9600
            AppLogger.getInstance().log("罗拉门闸2.0连接:path = $path,baudrate = $baudrate")
            if (StringUtil.isNotEmpty(path)) {
                serialPort = factory.open(path, baudrate)
                if (serialPort != null) {
                    inputStream = serialPort!!.inputStream
                    outputStream = serialPort!!.outputStream
                    startReceiving()
                    // Success is reported only once the receiver thread has started.
                    commonApiListener?.success()
                } else {
                    commonApiListener?.error("门闸串口连接失败 mSerialPort = null")
                }
            } else {
                commonApiListener?.error("未设置门闸串口路径")
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            val result = "门闸串口连接失败:$ex"
            commonApiListener?.error(result)
            AppLogger.getInstance().log(result)
        }
    }

    private fun startReceiving() {
        receiving = true
        receiverThread = Thread({
            while (receiving) {
                try {
                    if (Thread.currentThread().isInterrupted) {
                        break
                    }
                    val input = inputStream
                    // Reading only when available() is positive means the read does not wait for
                    // data, so the flag and interrupt are checked on every pass.
                    if (input != null && input.available() > 0) {
                        val size = input.read(receiveBuffer)
                        // Each read is treated as one whole frame. The checksum covers bytes 0 to
                        // size-2 and must equal the last byte read, and reads under 5 bytes are
                        // dropped. Example: EB 01 AA 15 55 passes (0xEB xor 0x01 xor 0xAA xor 0x15
                        // = 0x55) and gives cmd 170, code 21, a pass.
                        if (size >= 5) {
                            val sumVerify = checksum(receiveBuffer, size - 1)
                            if (receiveBuffer[0] == cmdHead) {
                                // 校验状态
                                if (receiveBuffer[size - 1] == sumVerify) {
                                    Logger.info("Turnstile", "Turnstile cmd:" + receiveBuffer[2])
                                    // Masking with 0xff turns the signed bytes into 0 to 255, so
                                    // 0xC0 arrives as 192 rather than -64.
                                    handleEvent(receiveBuffer[2].toInt() and 0xff, receiveBuffer[3].toInt() and 0xff)
                                }
                            }
                        }
                    }
                } catch (e: IOException) {
                    // An IOException is printed and the loop carries on while receiving stays set.
                    e.printStackTrace()
                }
                SystemClock.sleep(100)
            }
        }, "EventReceiving")
        receiverThread!!.start()
    }

    /**
     * XOR of the first len bytes; callers pass a length that leaves out the checksum slot.
     */
    private fun checksum(buffer: ByteArray, len: Int): Byte {
        var cs: Byte = 0
        for (i in 0 until len) {
            cs = (cs.toInt() xor buffer[i].toInt()).toByte()
        }
        return cs
    }

    companion object {
        @Volatile
        private var instance: SerialDoorLock2? = null

        /**
         * Double-checked locking on the volatile field; the one instance outlives release and is
         * reopened by readStatus.
         */
        fun get(): SerialDoorLock2 {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = SerialDoorLock2()
                    }
                }
            }
            return instance!!
        }
    }
}
