/*
 * Door-opening log record; only the constructor fields account, customerUid and resultCode count
 * in data-class equals, hashCode and copy.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.bean

import java.io.Serializable

/**
 * @description 开门记录
 */
data class OpenDoorLog(val account: String, val customerUid: Long, val resultCode: Int) : Serializable {
    var guiderUid: Long? = null
    var cashierUid: Long? = null
    var resultMessages: String? = null
    var doorNo: String? = null
}
