package doorlock

/**
 * Status codes that drivers pass to DoorLockListener.onStatus.
 */
object DoorStatus {
    /** 通行1人 */
    const val PASS_CODE = 1
    /** 开闸成功 */
    const val OPEN_SUCCESS_CODE = 4
    /** 等待超时 */
    const val WAIT_TIMEOUT_CODE = 6

    fun isOpenSuccess(status: Int): Boolean = status == OPEN_SUCCESS_CODE

    fun isPassed(status: Int): Boolean = status == PASS_CODE
}
