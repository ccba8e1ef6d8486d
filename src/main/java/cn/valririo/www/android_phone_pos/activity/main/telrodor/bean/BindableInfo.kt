package cn.valririo.www.android_phone_pos.activity.main.telrodor.bean

/**
 * @description 是否可绑定信息
 */
class BindableInfo(
    val idCardUid: Long?,
    val realName: String?,
    val showCardNo: String?,
    val faceCode: String?,
    val customerUid: Long?,
    val hasRecordedFace: Boolean?,
    val ticketName: String?,
    // 验证码
    val verificationCode: String?
)
