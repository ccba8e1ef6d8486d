/*
 * Keeps one active door driver, chosen by switchDoorLockType from an integer type code, and sends
 * every door call through it. Switching releases the previous driver, picks a shared instance for
 * the new code (or none for an unknown code) and calls its readStatus(null) to set it up. openDoor
 * hands the request to the background executor and wraps the caller's listener so each callback is
 * logged. It then waits up to OPEN_TIMEOUT_MS for the driver's first status or error before
 * reporting a timeout. The other methods pass straight to the current driver and do nothing, or
 * return false, when none is set.
 */
package doorlock

import android.os.SystemClock
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.util.ValueConverter
import logging.AppLogger
import executor.BackgroundExecutor

object DoorManager {
    /** 无设置 */
    const val typeNone = 0
    /** 串口类型 */
    private const val TYPE_SERIAL = 1
    /** 罗拉继电器 */
    private const val TYPE_RONA = 2
    /** 海普天继电器 */
    private const val TYPE_PH_RELAY = 3
    /**
     * TYPE_BASEUS_RELAY2 is 7 and TYPE_SERIAL_V1 is 6, so the values don't follow declaration
     * order; switchDoorLockType matches on the value alone.
     */
    private const val TYPE_BASEUS = 4
    private const val TYPE_BASEUS_RELAY = 5
    private const val TYPE_BASEUS_RELAY2 = 7
    private const val TYPE_SERIAL_V1 = 6
    private const val TYPE_TELPO = 8
    /** 海普天P8继电器 */
    private const val TYPE_P8_RELAY = 9
    /** 海普天继电器 */
    val typePhRelay = TYPE_PH_RELAY
    val typeTelpo = TYPE_TELPO
    private const val OPEN_TIMEOUT_MS = 8000

    /**
     * Null until switchDoorLockType receives a known code, and null again for typeNone or any
     * unmapped value.
     */
    private var currentDriver: DoorLock? = null

    val currentDoorDriver: DoorLock? get() = currentDriver

    fun getCurrentDriver(): DoorLock? = currentDriver

    fun getTypeNone(): Int = typeNone

    /** Same as openDoor. */
    fun open(passNum: Int, listener: DoorLockListener) = openDoor(passNum, listener)

    /**
     * Whether the current driver lets several people through on one open: the serial gates send
     * the count to the gate, the relay gates only pulse the relay.
     */
    fun isTypeSupportMulti(): Boolean {
        val driver = currentDriver
        return driver is SerialDoorLock2 || driver is SerialDoorLock || driver is BaseusDoorLock
    }

    /**
     * The lock covers only queuing the task; the wait itself runs later on the executor thread.
     */
    @Synchronized
    fun openDoor(passNum: Int, listener: DoorLockListener) {
        AppLogger.getInstance().log("DoorManager openDoor")
        BackgroundExecutor.getInstance().execute {
            // Cleared by the first onStatus or error from the driver; onInfo leaves it set, so
            // info messages don't end the wait.
            var running = true
            val driver = currentDriver
            if (null != driver) {
                AppLogger.getInstance().log("发送开闸指令，通行：${passNum}人")
                driver.openDoor(passNum, object : DoorLockListener {
                    override fun onStatus(status: Int) {
                        if (doorlock.DoorStatus.isOpenSuccess(status)) {
                            AppLogger.getInstance().log("开闸成功")
                        } else if (doorlock.DoorStatus.isPassed(status)) {
                            AppLogger.getInstance().log("通行1人")
                        } else {
                            AppLogger.getInstance().log("onDoorStatus = $status")
                        }
                        listener.onStatus(status)
                        running = false
                    }

                    override fun onInfo(msg: String) {
                        listener.onInfo(msg)
                    }

                    override fun error(msg: String) {
                        listener.error(msg)
                        running = false
                    }
                })
                // The deadline starts only after driver.openDoor returns. The relay drivers report
                // success inside that call and block for the relay time, so the loop exits on its
                // first 50 ms check; a serial gate that answers at 300 ms ends it at about 300 to
                // 350 ms.
                val deadline = System.currentTimeMillis() + OPEN_TIMEOUT_MS
                while (System.currentTimeMillis() < deadline) {
                    SystemClock.sleep(50)
                    if (!running) {
                        break
                    }
                }
                // The wrapper stays registered with the driver, so a status that arrives after
                // this timeout error still reaches the caller's listener.
                if (running) {
                    val msg = ValueConverter.getString(R.string.door_lock_open_time_out)
                    AppLogger.getInstance().log(msg)
                    listener.error(msg)
                    running = false
                }
            } else {
                val msg = ValueConverter.getString(R.string.door_lock_no_setting)
                AppLogger.getInstance().log(msg)
                listener.error(msg)
                running = false
            }
        }
    }

    fun closeDoor(listener: DoorLockListener) {
        currentDriver?.closeDoor(listener)
    }

    fun switchDoorLockType(doorLockType: Int) {
        currentDriver?.release()
        val driver: DoorLock? = if (doorLockType == TYPE_SERIAL) {
            SerialDoorLock2.get()
        } else if (doorLockType == TYPE_RONA) {
            RonaDoorLock.get()
        } else if (doorLockType == TYPE_PH_RELAY) {
            PhRelayDoorLock.get()
        } else if (doorLockType == TYPE_BASEUS) {
            BaseusDoorLock.get()
        } else if (doorLockType == TYPE_BASEUS_RELAY) {
            BaseusDoorLockRelay.getInstance()
        } else if (doorLockType == TYPE_BASEUS_RELAY2) {
            BaseusDoorLockRelay2.getInstance()
        } else if (doorLockType == TYPE_SERIAL_V1) {
            SerialDoorLock.getInstance()
        } else if (doorLockType == TYPE_TELPO) {
            TelpoDoorLock.getInstance()
        } else if (doorLockType == TYPE_P8_RELAY) {
            P8RelayDoorLock.get()
        } else {
            null
        }

        currentDriver = driver
        // No CommonApiListener is passed, so a failed connection is not reported back here.
        driver?.readStatus(null)
    }

    fun isConnected(): Boolean {
        // Reports the driver's supportsEventMonitoring flag, not a live check of the link.
        return currentDriver?.supportsEventMonitoring() == true
    }

    fun isBusy(): Boolean {
        return currentDriver?.requiresAutoClose() == true
    }

    fun setListener(listener: DoorLockListener) {
        currentDriver?.setListener(listener)
    }
}
