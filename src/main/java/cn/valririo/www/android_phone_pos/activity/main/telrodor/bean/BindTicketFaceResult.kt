package cn.valririo.www.android_phone_pos.activity.main.telrodor.bean

/**
 * @description 绑定门票成功信息
 */
class BindTicketFaceResult(val idCardUid: Long?, val faceCode: String?, val faceId: String?, val photoId: String?)
