/*
 * Pulses a relay by writing to the /dev/interface file through PowerController. openDoor writes
 * "201", reports open success at once, posts a pass report 2 s later on the app handler, holds for
 * TelroDorConfig.relayPowerTime milliseconds and then writes "200"; closeDoor writes "200" alone.
 * There is no port to open or release, and one lazily created instance is shared.
 */
package doorlock

import android.os.SystemClock
import app.device.power.PowerController
import app.telrodor.TelroDorConfig
import app.login.CommonApiListener
import cn.valririo.www.app.ManagerApp
import logging.AppLogger

class P8RelayDoorLock private constructor() : DoorLock {

    override fun setListener(listener: DoorLockListener) {
        super.setListener(listener)
    }

    override fun readStatus(commonApiListener: CommonApiListener?) {

    }

    override fun release() {

    }

    override fun openDoor(passNum: Int, doorLockListener: DoorLockListener) {
        AppLogger.getInstance().log("海普天P8继电器门闸 -》发送开闸指令")
        PowerController.writeStringToFile("/dev/interface", "201")
        // Success is sent before the hold, so the caller learns of it while the relay is still
        // held.
        doorLockListener.onStatus(doorlock.DoorStatus.OPEN_SUCCESS_CODE)
        ManagerApp.getInstance().getHandler().postDelayed({
            doorLockListener.onStatus(doorlock.DoorStatus.PASS_CODE)
        }, 2000)
        // Blocks the calling thread for the whole hold time; under DoorManager that is the
        // executor thread.
        SystemClock.sleep(TelroDorConfig.relayPowerTime.toLong())
        PowerController.writeStringToFile("/dev/interface", "200")
    }

    override fun supportsEventMonitoring() = false

    override fun requiresAutoClose() = false

    override fun closeDoor(doorLockListener: DoorLockListener) {
        PowerController.writeStringToFile("/dev/interface", "200")
        AppLogger.getInstance().log("PhDoorLockRelay close()")
    }

    companion object {
        @Volatile
        private var instance: P8RelayDoorLock? = null

        /**
         * Double-checked locking on the volatile field creates the instance once.
         */
        fun get(): P8RelayDoorLock {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = P8RelayDoorLock()
                    }
                }
            }
            return instance!!
        }
    }
}
