/*
 * Serializable holder for issued-ticket data: a code, plus how and what to broadcast; every field
 * may be null.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.bean

import java.io.Serializable

/**
 * Description: 出票信息
 */
class TicketingInfo : Serializable {
	var code: String? = null
	var broadcastingMethod: String? = null
	var broadcastingContent: String? = null
}
