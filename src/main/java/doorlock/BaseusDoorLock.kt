package doorlock

import logging.AppLogger

/**
 * 倍思串口闸机 (lock type 4). It speaks the Baseus serial protocol of SerialDoorLock (the port at
 * TelroDorSettings.getDoorLockPath(), 19200 baud, open/counted-open/close frames and the pass
 * events), so every DoorLock call goes to a SerialDoorLock of its own. That protocol has no frame
 * for the pass mode or the pass timeout: the two setters only log the value, which the settings
 * screen stores.
 */
class BaseusDoorLock private constructor() : DoorLock by SerialDoorLock() {

    /** mode: index in door_gate_pass_mode_items. */
    fun setPassMode(mode: Int) {
        AppLogger.getInstance().log("倍思串口闸机 通行模式：$mode（协议无此指令，未下发）")
    }

    /** timeout: seconds, from pass_timeout_items. */
    fun setPassTimeout(timeout: Int) {
        AppLogger.getInstance().log("倍思串口闸机 通行超时：${timeout}秒（协议无此指令，未下发）")
    }

    companion object {
        @Volatile
        private var instance: BaseusDoorLock? = null

        fun get(): BaseusDoorLock {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = BaseusDoorLock()
                    }
                }
            }
            return instance!!
        }
    }
}
