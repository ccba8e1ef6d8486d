package cn.valririo.www.android_phone_pos.activity.main.telrodor.bean

/**
 * @description 标记是否绑定人脸识别
 */
class BoundFace(val idCardUid: Long?, val realName: String?, val faceCode: String, val faceId: String?)
