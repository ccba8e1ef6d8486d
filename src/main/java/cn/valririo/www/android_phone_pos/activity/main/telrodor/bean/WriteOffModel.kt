package cn.valririo.www.android_phone_pos.activity.main.telrodor.bean

import java.io.Serializable

/**
 * Description: 次金卡核销model
 */
class WriteOffModel(
        var account: String,
        var customerUid: String,
        var cardUid: String,
        var useTimes: Int
) : Serializable
