package cn.valririo.www.android_phone_pos.activity.main.telrodor.bean

import java.io.Serializable

/**
 * Description: 保存和网关通信需要的预约信息
 */
class WriteOffApptItem(
        var account: String,//记录设备账号
        var writeoffTimes: Int,//核销次数
        var venueApptItemId: String//场景核销凭证的唯一ID
) : Serializable
