package cn.valririo.www.android_phone_pos.activity.main.telrodor.bean

import java.io.Serializable

/**
 * One choice of the multi-choice picker: the key stored when it is chosen and the text shown.
 */
data class MultiValue(val key: String, val value: String) : Serializable
