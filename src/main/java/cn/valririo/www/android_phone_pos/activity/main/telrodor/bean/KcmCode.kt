/*
 * Serializable pair of nullable customer and pass-product UIDs, both defaulting to null.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.bean

import java.io.Serializable

class KcmCode : Serializable {
    // 顾客UID
    var customerUid: Long? = null

    // 顾客次卡UID
    var customerPassProductUid: Long? = null
}
