/*
 * Drives the lock through DeviceHelper.openLock. openDoor passes 0, reports open success at once
 * and posts a pass report 2 s later on the app handler; closeDoor passes 1. Nothing is slept here,
 * so openDoor returns immediately. readStatus and release do nothing.
 */
package doorlock

import app.login.CommonApiListener
import cn.valririo.www.app.ManagerApp
import com.dorlenia.sensor.DeviceHelper
import logging.AppLogger

class RonaDoorLock private constructor() : DoorLock {

    override fun setListener(listener: DoorLockListener) {
        super.setListener(listener)
    }

    override fun readStatus(commonApiListener: CommonApiListener?) {

    }

    override fun release() {

    }

    override fun openDoor(passNum: Int, doorLockListener: DoorLockListener) {
        AppLogger.getInstance().log("罗拉继电器门闸(安卓7.1) -》发送开闸指令")
        DeviceHelper.openLock(0)
        doorLockListener.onStatus(doorlock.DoorStatus.OPEN_SUCCESS_CODE)
        // The pass status is not read from the device: it follows 2 s after every open, whatever
        // the count.
        ManagerApp.getInstance().getHandler().postDelayed({
            doorLockListener.onStatus(doorlock.DoorStatus.PASS_CODE)
        }, 2000)
    }

    override fun supportsEventMonitoring() = false

    override fun requiresAutoClose() = false

    override fun closeDoor(doorLockListener: DoorLockListener) {
        DeviceHelper.openLock(1)
        AppLogger.getInstance().log("RonaDoorLockRelay close()")
    }

    companion object {
        @Volatile
        private var instance: RonaDoorLock? = null

        /**
         * Double-checked locking on the volatile field creates the instance once.
         */
        fun get(): RonaDoorLock {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = RonaDoorLock()
                    }
                }
            }
            return instance!!
        }
    }
}
