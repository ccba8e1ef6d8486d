/*
 * Serializable wrapper that pairs a read number with an integer source type and an optional
 * IdCard, alongside five source-type constants.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.bean

import java.io.Serializable

class CodeInfo(val fromType: Int, val number: String, val idCard: IdCard?) : Serializable {
    override fun toString(): String {
        return "CodeInfo(fromType=$fromType, number=$number, idCard=$idCard)"
    }
}

/**
 * The five constants run consecutively from 1000 to 1004, so each one is distinct.
 */
val FROM_TYPE_FACE: Int = 1000

val FROM_TYPE_CARD: Int = 1001

val FROM_TYPE_SCAN: Int = 1002

val FROM_TYPE_ID_CARD: Int = 1003

val FROM_TYPE_PHONE_SCAN: Int = 1004
