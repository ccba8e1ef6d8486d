/*
 * Lists the gate passage modes, each pairing a numeric code with a label; toString joins them, so
 * MODE_3 prints "3 = 识别会员+核销次卡开闸".
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.bean

/**
 * Description: 过闸方式
 */
enum class PassageMode private constructor(val value: Int, val description: String) {
    MODE_1(1, "识别会员+直接开闸"),
    MODE_2(2, "识别会员+持卡开闸"),
    MODE_3(3, "识别会员+核销次卡开闸"),
    MODE_4(4, "识别会员+固价收银开闸"),
    MODE_5(5, "课程码"),
    MODE_6(6, "场地码"),
    MODE_7(7, "场地卡"),
    MODE_8(8, "景区门票二维码"),
    MODE_9(9, "景区身份证核验");

    override fun toString(): String {
        return value.toString() + " = " + description
    }
}
