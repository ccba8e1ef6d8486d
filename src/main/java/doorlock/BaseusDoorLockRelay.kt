/*
 * Drives a door relay by writing to one sysfs GPIO file. Opening writes "1", keeps it for a
 * configured time, then writes "0", and status events go to the listener. Each read or write opens
 * and closes the file, so nothing stays open between calls and release has nothing to free. One
 * shared instance comes from getInstance.
 */
package doorlock

import android.os.SystemClock
import app.login.CommonApiListener
import logging.AppLogger
import cn.valririo.www.app.ManagerApp
import app.telrodor.TelroDorConfig
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException

class BaseusDoorLockRelay : DoorLock {

    companion object {
        @Volatile
        private var instance: BaseusDoorLockRelay? = null

        fun getInstance(): BaseusDoorLockRelay {
            val current = instance
            if (current != null) {
                return current
            }

            return synchronized(this) {
                val recheck = instance
                if (recheck != null) {
                    recheck
                } else {
                    val created = BaseusDoorLockRelay()
                    instance = created
                    created
                }
            }
        }
    }

    private fun readGpioState(): String? {
        try {
            return BufferedReader(FileReader("/sys/devices/platform/gpio_out/gpio_out1")).use { reader ->
                reader.readLine()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            AppLogger.getInstance().log("readGpio = $e")
        }

        return null
    }

    /**
     * Returns true only when the value was written and flushed. FileNotFoundException must be
     * caught before its superclass IOException to give the path-specific error.
     */
    private fun writeGpio(value: String, doorLockListener: DoorLockListener): Boolean {
        val sysPath = "/sys/devices/platform/gpio_out/gpio_out1"

        try {
            FileOutputStream(File(sysPath)).use { outputStream ->
                outputStream.write(value.toByteArray())
                outputStream.flush()
            }
        }
        catch (ed: FileNotFoundException) {
            doorLockListener.error("找不到文件：${sysPath}")
            return false
        } catch (e: IOException) {
            doorLockListener.error("$e")
            return false
        }

        return true
    }

    /**
     * passNum is ignored. The calling thread is blocked for TelroDorConfig.relayPowerTime ms
     * before "0" is written, while passCode is posted after a fixed 2000 ms. With a power time of
     * 3000, the pass is reported while the relay is still on. If the first write fails, nothing
     * else happens.
     */
    override fun openDoor(passNum: Int, doorLockListener: DoorLockListener) {
        AppLogger.getInstance().log("倍思继电器门闸 -》发送开闸指令")


        if (writeGpio("1", doorLockListener)) {
            doorLockListener.onStatus(DoorStatus.openSuccessCode)

            ManagerApp.getInstance().getHandler().postDelayed({
                doorLockListener.onStatus(DoorStatus.passCode)
            }, 2000)

            SystemClock.sleep(TelroDorConfig.relayPowerTime.toLong())

            writeGpio("0", doorLockListener)
        }
    }

    /**
     * Only logs the GPIO value; commonApiListener is never called, not even on a read failure.
     */
    override fun readStatus(commonApiListener: CommonApiListener?) {
        val state = readGpioState()

        if(state != null) {
            AppLogger.getInstance().log("readGpio = $state")
        }
    }

    override fun closeDoor(doorLockListener: DoorLockListener) {
        val success = writeGpio("0", doorLockListener)
        AppLogger.getInstance().log("BaseusDoorLockRelay close() result = $success")
    }

    override fun release() {
    }

    override fun supportsEventMonitoring(): Boolean {
        return false
    }

    override fun requiresAutoClose(): Boolean {
        return false
    }

}
