/*
 * Records a single gate-passage attempt. The device account, passage mode, operation type and
 * result are fixed at construction, and the result defaults to 1. The optional member, card,
 * time-card, voucher and fixed-price identifiers are filled in afterwards, depending on the mode.
 * The class is Serializable, so the entry can be handed on whole.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.bean

import cn.valririo.www.util.DateFormatter

import java.io.Serializable

/**
 * Description: 过闸记录日志
 */
data class OpenGatewayLog(val account: String// 对应的设备账号
                          , var passageMode: Int  /*过闸方式，取值见 PassageMode：
                          1=”识别会员+直接开闸”,
                          2=”识别会员+持卡开闸”,
                          3=”识别会员+核销次卡开闸”,
                          4=”识别会员+固价收银开闸”
                          */


                          , val openType: Int// 操作类型int
                          , val openResult: Int = 1 // 开闸结果，默认1
) : Serializable {
    var errorMsg: String? = null             //错误信息

    var gateKeeperUid: Long? = null

    var customerPassproductUid: String? = null
    var IDNumber: String? = null //使用人证件号
    var customerUid: Long? = null // 过闸用户Uid
    var venueApptItemId: String? = null// 场景核销凭证的唯一ID
    var productUid: String? = null //固价收银项的uid

    /**
     * Stamped once, when the object is built. copy() reruns the constructor, so a copy gets a
     * fresh time and loses every body property, and equals ignores these properties.
     */
    var openDatetime: String? = DateFormatter.currentDateTime() //开闸时间,该记录创建时间

    var voucherCode: String? = null    //识别的卡号
    var customerVenueTimeCardUid: String? = null//识别的次卡uid
}
