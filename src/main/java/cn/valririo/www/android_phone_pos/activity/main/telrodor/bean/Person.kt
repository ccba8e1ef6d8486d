package cn.valririo.www.android_phone_pos.activity.main.telrodor.bean

/**
 * Description: 使用人信息
 */
data class Person(val number: String, val name: String)
