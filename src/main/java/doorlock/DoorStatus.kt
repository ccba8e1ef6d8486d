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

    // The same codes under the names some callers use, as constants and as getters.
    const val passCode = PASS_CODE
    const val openSuccessCode = OPEN_SUCCESS_CODE
    const val waitTimeoutCode = WAIT_TIMEOUT_CODE

    fun getPassCode(): Int = PASS_CODE

    fun getOpenSuccessCode(): Int = OPEN_SUCCESS_CODE

    fun getWaitTimeoutCode(): Int = WAIT_TIMEOUT_CODE

    @JvmStatic
    fun isOpenSuccess(status: Int): Boolean = status == OPEN_SUCCESS_CODE

    fun isPassed(status: Int): Boolean = status == PASS_CODE
}
