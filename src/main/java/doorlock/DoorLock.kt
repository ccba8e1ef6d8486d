/*
 * Contract for door-lock drivers: open, close and status calls reporting through listeners, plus
 * capability flags.
 */
package doorlock

import app.login.CommonApiListener

interface DoorLock {

    fun openDoor(passNum: Int, doorLockListener: DoorLockListener)

    fun readStatus(commonApiListener: CommonApiListener?)

    fun closeDoor(doorLockListener: DoorLockListener)

    fun setListener(doorLockListener: DoorLockListener){}

    fun supportsEventMonitoring(): Boolean

    fun requiresAutoClose(): Boolean

    fun release()
}
