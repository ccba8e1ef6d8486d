/*
 * Data class for a gate check request: constructor fields identify the checkpoint, request, device
 * and code, while mutable body properties hold pass counts, face codes, broadcast text and binding
 * info. Because the body properties sit outside the constructor, equals, hashCode and copy ignore
 * them, so deepCopy rebuilds the object and reassigns each one.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.bean

import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.app.ManagerApp

data class GateTicketRequest(
    val checkPointId: String,
    val requestId: String,
    val deviceUid: Long,
    // 验证码
    val verificationCode: String?,
    val person: Person?,
    val codeInfo: CodeInfo
) {

    var canPassNumber: Int = 0

    var alreadyPassNumber: Int = 0

    var faceCodes: Array<String> = emptyArray()

    // 语音播报内容设置
    var broadcastingContent: String = ManagerApp.getInstance().getString(R.string.telrodor_please_pass)

    var ticketFaceBindingInfo: TicketFaceBindingInfo? = null

    fun deepCopy(): GateTicketRequest {
        // person and codeInfo are passed as the same references, so the copy shares those objects.
        return GateTicketRequest(
            checkPointId,
            requestId,
            deviceUid,
            verificationCode,
            person,
            codeInfo
        ).apply {
            canPassNumber = this@GateTicketRequest.canPassNumber
            alreadyPassNumber = this@GateTicketRequest.alreadyPassNumber
            // The array is assigned by reference and not cloned, so a change to its elements shows
            // in both copies.
            faceCodes = this@GateTicketRequest.faceCodes
            broadcastingContent = this@GateTicketRequest.broadcastingContent
            ticketFaceBindingInfo = this@GateTicketRequest.ticketFaceBindingInfo
        }
    }

}
