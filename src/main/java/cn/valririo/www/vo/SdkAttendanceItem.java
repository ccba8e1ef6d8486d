package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * One attended item of a pass product, as carried in the gate's attendance request
 * (AttendanceModel.attendanceItems). No caller reads or writes its fields yet.
 */
public class SdkAttendanceItem implements Serializable {
}
