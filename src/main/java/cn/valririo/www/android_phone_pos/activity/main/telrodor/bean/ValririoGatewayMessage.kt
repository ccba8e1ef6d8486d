package cn.valririo.www.android_phone_pos.activity.main.telrodor.bean

import java.io.Serializable

/**
 * Description: 和网关的通信协议
 */
class ValririoGatewayMessage : Serializable {
    var method: String? = null
    var deviceID: String? = null
    var messageID: Long? = null
    var params: GatewayParam? = null

    class GatewayParam : Serializable {
        var msg: String? = null
        var op: String? = null
        /**
         * State and result hold numeric codes as strings, so compare with "1" or "-3" rather than
         * integers; result only separates normal (1) from abnormal (0).
         */
        var state: String? = null     //设备状态：
        //  1=”正常”,
        //  -1=”网络超时”,
        //   -2=”IO错误”,
        //  -3=”门没关”,
        //  -4=”门异常保护”,
        //  -5=”通讯异常”,
        //  -6=”数据格式错误”,
        //  -7=”门被撬,
        //  -8=”电池低电量”,
        //  -9=”离线”,
        //  -10=”不支持的命令”
        var result: String? = null // 设备状态标志：
        //  1=”正常”,
        //  0=”异常”
    }

}
