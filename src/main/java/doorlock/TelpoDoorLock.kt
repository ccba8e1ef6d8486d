/*
 * Controls a relay door lock through PosUtil, using a single lazily created instance. openDoor
 * turns the relay on, reports success, posts a pass status to the app handler 2000 ms later, keeps
 * the calling thread asleep for relayPowerTime ms, and then turns the relay off. readStatus
 * creates a PosUtil object and registers its input broadcast with a DoorInputListener that only
 * writes logs. release unregisters that broadcast, so it does nothing until readStatus has run.
 */
package doorlock

import android.os.SystemClock
import app.login.CommonApiListener
import cn.valririo.www.app.ManagerApp
import com.common.pos.api.util.InputListener
import com.common.pos.api.util.PosUtil
import app.telrodor.TelroDorConfig
import logging.AppLogger

/**
 * 天波继电器门锁（电控锁）。
 *
 *   - openDoor 发送开闸指令（PosUtil.setRelayPower），成功后立即通知开闸，2s 后通知 PASS，
 *     等待 relayPowerTime ms 后关闭继电器。
 *   - supportsEventMonitoring 与 requiresAutoClose 均返回 false。
 *   - readStatus 负责注册 PosUtil 输入广播，release 时注销。
 */
class TelpoDoorLock private constructor() : DoorLock {

    private var posUtil: PosUtil? = null

    companion object {
        @Volatile
        private var instance: TelpoDoorLock? = null

        fun getInstance(): TelpoDoorLock {
            // Double-checked locking: the volatile field is read without a lock, then read again
            // inside synchronized, so two threads cannot both create an instance.
            return peekInstance() ?: synchronized(this) {
                peekInstance() ?: TelpoDoorLock().also { storeInstance(it) }
            }
        }

        @JvmStatic
        fun peekInstance(): TelpoDoorLock? = instance

        @JvmStatic
        fun storeInstance(instance: TelpoDoorLock?) {
            this.instance = instance
        }

        private fun notifyPass(doorLockListener: DoorLockListener) {
            doorLockListener.onStatus(DoorStatus.getPassCode())
        }
    }

    override fun openDoor(passNum: Int, doorLockListener: DoorLockListener) {
        AppLogger.getInstance().log("天波继电器门闸 -》发送开闸指令")
        val result = PosUtil.setRelayPower(1)
        AppLogger.getInstance().log("天波继电器 result：$result")
        // Only a result of 0 counts as success; any other value is passed to error with the code
        // in the message.
        if (result == 0) {
            doorLockListener.onStatus(DoorStatus.getOpenSuccessCode())
            ManagerApp.getInstance().getHandler().postDelayed({ notifyPass(doorLockListener) }, 2000)
            // The relay stays powered while this thread sleeps, and this method turns it off
            // itself instead of relying on closeDoor.
            SystemClock.sleep(TelroDorConfig.relayPowerTime.toLong())
            PosUtil.setRelayPower(0)
        } else {
            doorLockListener.error("天波继电器门闸失败：$result")
        }
    }

    /**
     * 初始化 PosUtil，注册输入广播。
     */
    override fun readStatus(commonApiListener: CommonApiListener?) {
        val physicalStatus = PosUtil.checkPhysicalStatus()
        AppLogger.getInstance().log("PosUtil physicalStatus = $physicalStatus")
        PosUtil.selectD0(0)
        posUtil = PosUtil(ManagerApp.getInstance())
        posUtil?.registerInputBroadcast()
        posUtil?.setListener(DoorInputListener())
    }

    override fun closeDoor(doorLockListener: DoorLockListener) {
        // The listener is not used; the relay result is only logged.
        val close = PosUtil.setRelayPower(0)
        AppLogger.getInstance().log("TelpoDoorLockRelay close() result = $close")
    }

    override fun setListener(doorLockListener: DoorLockListener) {
        super.setListener(doorLockListener)
    }

    override fun supportsEventMonitoring(): Boolean = false

    override fun requiresAutoClose(): Boolean = false

    override fun release() {
        // Before readStatus has run, posUtil is null and this call does nothing.
        posUtil?.unRegisterInputBroadcast()
    }

    class DoorInputListener : InputListener {
        override fun physical(p0: Int, p1: Int) {
            AppLogger.getInstance().log("PosUtil physical p0 = $p0 ,p1 = $p1")
        }

        override fun wiegandInput(p0: ByteArray) {
            // $p0 prints the array reference, not its bytes; String(p0) decodes the bytes with the
            // platform's default charset.
            AppLogger.getInstance().log("PosUtil wiegandInput p0 = $p0 ,字符串 = ${String(p0)}")
        }

        override fun input(p0: Int, p1: Int) {
            AppLogger.getInstance().log("PosUtil input p0 = $p0 ,p1 = $p1")
            // A p1 of 0 is logged as locked and any other value as open; p0 is only logged.
            if (p1 == 0) {
                AppLogger.getInstance().log("PosUtil 门已锁")
            } else {
                AppLogger.getInstance().log("PosUtil 门已开")
            }
        }

        override fun input(p0: String?, p1: Int) {
            AppLogger.getInstance().log("PosUtil input1 p0 = $p0 ,p1 = $p1")
        }
    }
}
