/*
 * Callback for ID card reads: receives either the card that was read or a failure message.
 */
package app.idcard

import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.IdCard

interface IdCardReadListener {

    fun onSuccess(idCard: IdCard)

    fun onFail(msg: String)

}
