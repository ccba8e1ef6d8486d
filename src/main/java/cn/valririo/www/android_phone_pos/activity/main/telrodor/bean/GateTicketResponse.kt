/*
 * Serializable reply to a gate check, holding a nullable pass count and broadcast text.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.bean

import java.io.Serializable

class GateTicketResponse : Serializable{
    // 是否可以通行
    var passNumber: Int? = null
    // 语音播报内容
    var broadcastingContent: String? = null
}
