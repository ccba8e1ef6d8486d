/*
 * Callback for a lock's status codes, informational messages and errors.
 */
package doorlock

interface DoorLockListener {
    fun onStatus(code: Int)

    fun onInfo(msg: String)

    fun error(msg: String)
}
