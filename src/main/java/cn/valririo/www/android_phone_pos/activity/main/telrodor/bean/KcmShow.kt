package cn.valririo.www.android_phone_pos.activity.main.telrodor.bean

import java.io.Serializable

/**
 * @description 展示给用户的内容
 */
data class KcmShow(
    //型号（名称）
    val name: String,
    //消费主体（顾客）
    val customerName: String,
    //过期时间
    val expireDate: String,
    // 此货品的uid
    val productUid: Long
) : Serializable
