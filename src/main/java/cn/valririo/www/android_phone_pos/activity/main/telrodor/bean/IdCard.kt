/*
 * Serializable identity document holding a number and a holder name; toString prints both.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.bean

import java.io.Serializable

class IdCard(
    // 证件号码
    val id: String,
    // 持有人 名字
    val peopleName: String
) : Serializable {
    override fun toString(): String {
        return "IdCard(id='$id', peopleName='$peopleName')"
    }
}
