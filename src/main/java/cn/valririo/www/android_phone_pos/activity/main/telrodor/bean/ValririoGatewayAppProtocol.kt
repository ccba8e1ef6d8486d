package cn.valririo.www.android_phone_pos.activity.main.telrodor.bean

import java.io.Serializable

/**
 * Description: 网关应用协议
 */

class ValririoGatewayAppProtocol : Serializable {
    /**
     * curPage : int
     * pageSize : int
     * result :
     *  [
     * {
     * uid: long,
     * authType: int,
     * authUser: string,
     * authPwd: string,
     * codeProtocol: string,
     * productUid: long
     * }
     * ]
     * totalSize : int
     */

    var curPage: Int? = null
    /**
     * Each field stays null when the payload omits it, so check all three before computing page
     * counts.
     */
    var pageSize: Int? = null
    var totalSize: Int? = null
    var result: Array<ValririoGatewayAppProtocolResult>? = null

    class ValririoGatewayAppProtocolResult : Serializable {
        /**
         * uid : long
         * authType : int
         * authUser : string
         * authPwd : string
         * codeProtocol : string
         * productUid : long
         */
        var uid: Long? = null
        /**
         * Field types follow the description above: uid and productUid are Long here, while other
         * beans in this package keep uids as String.
         */
        var authType: Int? = null
        var authUser: String? = null
        var authPwd: String? = null
        var codeProtocol: String? = null
        var productUid: Long? = null
    }
}
