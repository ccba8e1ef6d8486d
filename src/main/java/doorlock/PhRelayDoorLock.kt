/*
 * Pulses a relay through PhController. openDoor calls relay_Control_Open, reports open success at
 * once, posts a pass report 2 s later on the app handler, holds for TelroDorConfig.relayPowerTime
 * milliseconds and then calls relay_Control_Close; closeDoor makes that close call alone.
 * readStatus and release do nothing, and one lazily created instance is shared.
 */
package doorlock

import android.os.SystemClock
import app.telrodor.TelroDorConfig
import app.login.CommonApiListener
import cn.valririo.www.app.ManagerApp
import logging.AppLogger

class PhRelayDoorLock private constructor() : DoorLock {

    override fun setListener(listener: DoorLockListener) {
        super.setListener(listener)
    }

    override fun readStatus(commonApiListener: CommonApiListener?) {

    }

    override fun release() {

    }

    override fun openDoor(passNum: Int, doorLockListener: DoorLockListener) {
        AppLogger.getInstance().log("海普天继电器门闸 -》发送开闸指令")
        com.quarirex.library.PhController.relay_Control_Open()
        // Success is reported before the hold, so DoorManager's wait ends as soon as this method
        // returns, while the relay stays open for relayPowerTime.
        doorLockListener.onStatus(doorlock.DoorStatus.OPEN_SUCCESS_CODE)
        ManagerApp.getInstance().getHandler().postDelayed({
            doorLockListener.onStatus(doorlock.DoorStatus.PASS_CODE)
        }, 2000)
        SystemClock.sleep(TelroDorConfig.relayPowerTime.toLong())
        com.quarirex.library.PhController.relay_Control_Close()
    }

    override fun supportsEventMonitoring() = false

    override fun requiresAutoClose() = false

    override fun closeDoor(doorLockListener: DoorLockListener) {
        com.quarirex.library.PhController.relay_Control_Close()
        AppLogger.getInstance().log("PhDoorLockRelay close()")
    }

    companion object {
        @Volatile
        private var instance: PhRelayDoorLock? = null

        /**
         * Double-checked locking on the volatile field creates the instance once.
         */
        fun get(): PhRelayDoorLock {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = PhRelayDoorLock()
                    }
                }
            }
            return instance!!
        }
    }
}
