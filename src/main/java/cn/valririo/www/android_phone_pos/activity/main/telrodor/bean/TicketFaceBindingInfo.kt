/*
 * Holds a ticket's face-binding state; the people counted on it are the seats still bindable plus
 * the faces already bound.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.bean

import java.util.ArrayList

/**
 * @Description 门票与人脸绑定信息
 */
class TicketFaceBindingInfo(
        val useTicketAndFace: Boolean,//是否启用门票与人脸绑定功能
        val checkingWay: String, //验票方式
        val bindableCount: Int, //可绑定数量
        val boundFaces: ArrayList<BoundFace>, //已绑定的人脸列表
        val bindableInfos: ArrayList<BindableInfo>// 可绑定的信息
) {
    /**
     * 是否为团体门票
     * 数量超过1则是
     */
    fun isGroupTicket(): Boolean {
        // For example, bindableCount 2 with one bound face gives 3, which makes it a group ticket;
        // 1 with none bound gives 1, which does not.
        return totalNum() > 1
    }

    /**
     * 总人数：可绑定数量加已绑定人脸数
     */
    fun totalNum(): Int = bindableCount + boundFaces.size

}
