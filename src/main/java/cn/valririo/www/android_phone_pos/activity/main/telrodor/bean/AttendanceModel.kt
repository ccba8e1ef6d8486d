/*
 * Serializable holder for an attendance record; every field is nullable and defaults to null, so
 * readers must check each one.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.bean

import cn.valririo.www.vo.SdkAttendanceItem
import java.io.Serializable

class AttendanceModel : Serializable {
    var serviceUid: Long? = null
    var guiderUid: Long? = null
    var account: String? = null
    var attendanceItems: List<SdkAttendanceItem>? = null
    var useTimes: Long? = null
}
