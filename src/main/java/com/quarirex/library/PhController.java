/*
 * Exposes device hardware and system controls as static methods, each forwarding to
 * SysControlUtils. The controls cover indicator lights built from red and green outputs, the
 * relay, the 4G module and Wiegand channels. They also cover alarm, door, doorbell and door-sensor
 * lines read from sysfs nodes, a white light, an app whitelist, and broadcasts for bars, time,
 * shutdown and reboot. Write calls that take a listener pass the utility's result string to it
 * when the listener is not null. The two white-light reads run a command through CommandExecutor
 * and relay its success, failure and progress callbacks to an OnResultListener. isDebugMode
 * changes the logging flag shared by every AppLogger user.
 */
package com.quarirex.library;

import android.content.Context;

import logging.AppLogger;
import garsazo.CommandExecutor;
import garsazo.SysControlUtils;

public class PhController {

    /**
     * Passed to the relay, fire alarm, door, doorbell, door sensor and PWM2 setters; the LED and
     * 4G calls use literal 1 and 0 instead.
     */
    public final static Integer ON = 1;
    public final static Integer OFF = 0;

    public fourGResultListener fourGResultListener;
    public WeigenResultListener weigenResultListener;

    public static void isDebugMode(boolean isDebug) {
        // Sets a global flag, so it affects logging for all code that uses AppLogger, not just
        // this class.
        AppLogger.debug = isDebug;
    }

    /**
     * 读取rs485口是否开启
     */
    public static String rs485_read() {
        // Returns the utility's string unchanged, without parsing it.
        return SysControlUtils.getRs485Enable();
    }

    /**
     * 控制rs485口 打开或者关闭
     */
    public static void rs485_write(int rs485Status) {
        SysControlUtils.setRs485Enable(rs485Status);
    }

    /**
     * 指示灯控制-绿灯
     */
    public static void green_Led_Open() {
        // The other colour is switched off before this one is switched on, so green alone is lit;
        // orange comes from both outputs on together.
        SysControlUtils.setRed(0);
        SysControlUtils.setGreen(1);
    }

    /**
     * 指示灯控制-红灯
     */
    public static void red_Led_Open() {
        // Green is switched off first so that only red stays lit.
        SysControlUtils.setGreen(0);
        SysControlUtils.setRed(1);
    }

    /**
     * 指示灯控制-橙灯
     */
    public static void orange_Led_Open() {
        // Orange has no output of its own; it is red and green both on.
        SysControlUtils.setGreen(1);
        SysControlUtils.setRed(1);
    }

    /**
     * 指示灯控制-关闭
     */
    public static void close_Led() {
        // Clearing both outputs turns off all three colours.
        SysControlUtils.setRed(0);
        SysControlUtils.setGreen(0);
    }

    /**
     * 继电器控制-打开
     */
    public static void relay_Control_Open() {
        // Takes effect immediately, with no result reported back.
        SysControlUtils.setRelay(ON);
    }

    /**
     * 继电器控制-关闭
     */
    public static void relay_Control_Close() {
        SysControlUtils.setRelay(OFF);
    }

    /**
     * 4G模块-打开
     */
    public static void fourgWriteOpen(fourGResultListener fourGResultListener) {
        // The result string from the 4G setter goes to the listener; with a null listener it is
        // discarded.
        String result = SysControlUtils.setN4gen(1);
        if (fourGResultListener != null) {
            fourGResultListener.onWriteInfo(result);
        }

    }

    /**
     * 4G模块-关闭
     */
    public static void fourgWriteClose(fourGResultListener fourGResultListener) {
        // Same as opening, with 0 passed to the same setter.
        String result = SysControlUtils.setN4gen(0);
        if (fourGResultListener != null) {
            fourGResultListener.onWriteInfo(result);
        }
    }

    /**
     * 韦根接口-26读
     *
     * @return 韦根值（Value）
     */
    public static String weigen26Read() {
        // Reads Wiegand channel 0, the same channel the 26 write uses.
        return SysControlUtils.readWiegandIn(0);
    }

    /**
     * 韦根接口-26写
     */
    public static void weigen26Write(String value, WeigenResultListener resultListener) {
        // Channel index 0 is used for the 26 format; the 34 and 66 writers use 1 and 2.
        String result = SysControlUtils.writeWiegand(0, value);
        if (resultListener != null) {
            resultListener.onWriteInfo(result);
        }
    }

    /**
     * 韦根接口-34写
     */
    public static void wiegand34Write(String value, WeigenResultListener resultListener) {
        // Channel index 1; the utility's result goes to the listener if one is given.
        String result = SysControlUtils.writeWiegand(1, value);
        if (resultListener != null) {
            resultListener.onWriteInfo(result);
        }
    }

    /**
     * 韦根接口-66写
     */
    public static void wiegand66Write(String value, WeigenResultListener resultListener) {
        // Channel index 2; the utility's result goes to the listener if one is given.
        String result = SysControlUtils.writeWiegand(2, value);
        if (resultListener != null) {
            resultListener.onWriteInfo(result);
        }
    }


    /**
     * 火警模块-读
     */
    public static String fire_alm_read() {
        // Returns the first line of the sysfs node as text; callers must interpret the value
        // themselves.
        return SysControlUtils.readFirstLine("/sys/devices/platform/io_control/fire_alm_control");
    }

    /**
     * 火警模块-打开
     */
    public static void fire_alm_control_open() {
        // Writes through a setter rather than the path that the read method uses.
        SysControlUtils.setFireAlarm(ON);
    }

    /**
     * 火警模块-关闭
     */
    public static void fire_alm_control_close() {
        SysControlUtils.setFireAlarm(OFF);
    }


    /**
     * 门禁模块-读
     */
    public static String open_door_read() {
        // Reads the door control node's first line.
        return SysControlUtils.readFirstLine("/sys/devices/platform/io_control/open_door_control");
    }

    /**
     * 门禁模块-打开
     */
    public static void open_door_control_open() {
        SysControlUtils.setOpenDoor(ON);
    }

    /**
     * 门禁模块-关闭
     */
    public static void open_door_control_close() {
        SysControlUtils.setOpenDoor(OFF);
    }


    /**
     * 门铃模块-读
     */
    public static String doorbell_control_read() {
        return SysControlUtils.readFirstLine("sys/devices/platform/io_control/doorbell_control");
    }

    /**
     * 门铃模块-打开
     */
    public static void doorbell_control_open() {
        // Switches the doorbell output with the shared ON value.
        SysControlUtils.setDoorbell(ON);
    }

    /**
     * 门铃模块-关闭
     */
    public static void doorbell_control_close() {
        SysControlUtils.setDoorbell(OFF);
    }

    /**
     * 门磁模块-读
     */
    public static String ds_control_read() {
        // Reads the door sensor node's first line.
        return SysControlUtils.readFirstLine("/sys/devices/platform/io_control/ds_control");
    }

    /**
     * 门磁模块-打开
     */
    public static void ds_control_open() {
        SysControlUtils.setDs(ON);
    }

    /**
     * 门磁模块-关闭
     */
    public static void ds_control_close() {
        SysControlUtils.setDs(OFF);
    }

    /**
     * fc模块-读
     */
    public static String fc_read() {
        // Read only; this class has no matching write for this node.
        return SysControlUtils.readFirstLine("/sys/devices/platform/io_control/fcctl_control");
    }


    /**
     * 白光灯控制-打开
     */
    public static void whiteLight_Control_Open(Context context) {
        // The hardware output is switched first, then the state is stored with Android's setprop
        // so it persists as a system property.
        SysControlUtils.setPwm2(ON);
        SysControlUtils.executeCommand(context, "setprop persist.led.status 1 ");
    }

    /**
     * 白光灯控制-关闭
     */
    public static void whiteLight_Control_Close(Context context) {
        // Mirrors the open call, clearing the output and storing 0 in the same property.
        SysControlUtils.setPwm2(OFF);
        SysControlUtils.executeCommand(context, "setprop persist.led.status 0 ");
    }

    /**
     * 白光灯控制-光亮调节
     */
    public static void whiteLight_Control_Light(Context context, int value) {
        //设置亮度属性
        SysControlUtils.setRgbBrightness(value);
        //保存亮度信息（触发android命令）
        if (value >= 140 && value <= 255) {
            // Brightness is always applied, but only 140 to 255 is stored; e.g. 200 is applied and
            // stored, while 100 is applied and the property is not written.
            SysControlUtils.executeCommand(context, "setprop  persist.led.value " + value);
        }
    }

    /**
     * 白光灯控制-状态读取
     */
    public static void whiteLight_Control_Read_Status(Context context, OnResultListener resultListener) {
        // The command is captured as final so the callbacks below can compare and log it.
        final String cmd = SysControlUtils.getLedStatusCmd();
        CommandExecutor.execute(context, cmd,
                new CommandExecutor.CommandCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // The log line fetches the command again instead of using the captured
                        // cmd.
                        AppLogger.log("执行成功 : " + result + "    cmd：" + SysControlUtils.getLedStatusCmd());
                        // Each callback checks for a null listener, so a caller may pass null and
                        // still run the command.
                        if (resultListener != null) {
                            resultListener.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int errorType, String error) {
                        AppLogger.log("错误码：" + errorType + "错误信息：" + error + cmd);
                        if (resultListener != null) {
                            resultListener.onFailure(errorType, error);
                        }
                    }

                    @Override
                    public void onProgress(String command) {
                        // Progress output reaches onGetValue only when cmd equals one of the two
                        // known constants; any other command string drops progress silently. Only
                        // the status case is logged.
                        if (SysControlUtils.LED_STATUS_CMD.equals(cmd)) {
                            AppLogger.log("正在执行:" + command + cmd);
                            if (resultListener != null) {
                                resultListener.onGetValue(command);
                            }
                        } else if (SysControlUtils.LED_VALUE_CMD.equals(cmd)) {
                            if (resultListener != null) {
                                resultListener.onGetValue(command);
                            }
                        }
                    }
                });
    }

    /**
     * 白光灯控制-进度读取
     */
    public static void whiteLight_Control_Read_Progress(Context context, OnResultListener resultListener) {
        // Same flow as the status read, but run with the value command.
        final String cmd = SysControlUtils.getLedValueCmd();
        CommandExecutor.execute(context, cmd,
                new CommandExecutor.CommandCallback() {
                    @Override
                    public void onSuccess(String result) {
                        AppLogger.log("执行成功 : " + result + "    cmd：" + cmd);
                        if (resultListener != null) {
                            resultListener.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int errorType, String error) {
                        AppLogger.log("错误码：" + errorType + "错误信息：" + error + cmd);
                        if (resultListener != null) {
                            resultListener.onFailure(errorType, error);
                        }
                    }

                    @Override
                    public void onProgress(String command) {
                        // With the value command, the second branch runs, forwarding progress
                        // without logging it.
                        if (SysControlUtils.LED_STATUS_CMD.equals(cmd)) {
                            AppLogger.log("正在执行:" + command + cmd);
                            if (resultListener != null) {
                                resultListener.onGetValue(command);
                            }
                        } else if (SysControlUtils.LED_VALUE_CMD.equals(cmd)) {
                            if (resultListener != null) {
                                resultListener.onGetValue(command);
                            }
                        }
                    }
                });
    }

    /**
     * 获取apk白名单
     */
    public static String[] getPermissionToApkWhiteList() {
        // Returns the utility's array as is.
        return SysControlUtils.getRunPermissionAllow();
    }

    /**
     * 设置apk白名单
     *
     * @param whiteList 白名单
     */
    public static int setPermissionToApkWhiteList(String[] whiteList) {
        // The utility's int result is returned unchanged, with no meaning assigned here.
        return SysControlUtils.setRunPermissionAllow(whiteList);
    }

    /**
     * 隐藏状态栏
     */
    public static void hideStatusBar(Context context) {
        // true asks for hiding and false for showing, through the same broadcast.
        SysControlUtils.sendHideStatusBarBroadcast(context, true);
    }

    /**
     * 显示状态栏
     */
    public static void showStatusBar(Context context) {
        SysControlUtils.sendHideStatusBarBroadcast(context, false);
    }

    /**
     * 设置不允许下拉状态栏
     */
    public static void nocanStatusBarDrop(Context context) {
        // true blocks pulling down the status bar; canStatusBarDrop sends false.
        SysControlUtils.sendHideStatusBarDropBroadcast(context, true);
    }

    /**
     * 打开下拉状态栏
     */
    public static void canStatusBarDrop(Context context) {
        SysControlUtils.sendHideStatusBarDropBroadcast(context, false);
    }

    /**
     * 设置系统时间
     */
    public static void setSystemTime(Context context, long timestamp) {
        // The timestamp is passed through unchanged; its unit is whatever
        // sendSetSystemTimeBroadcast expects.
        SysControlUtils.sendSetSystemTimeBroadcast(context, timestamp);
    }

    /**
     * 隐藏虚拟按键
     */
    public static void hideNavigationBar(Context context) {
        // Shares one broadcast with showNavigationBar, which differs only by the false flag.
        SysControlUtils.sendHideVirtualKeyBroadcast(context, true);
    }

    /**
     * 显示虚拟按键
     */
    public static void showNavigationBar(Context context) {
        SysControlUtils.sendHideVirtualKeyBroadcast(context, false);
    }

    /**
     * 关机
     */
    public static void shutdown(Context context) {
        // Sends a broadcast; whether the device powers off depends on the receiver.
        SysControlUtils.sendShutdownBroadcast(context);
    }

    /**
     * 系统重启
     */
    public static void reboot(Context context) {
        SysControlUtils.sendRebootBroadcast(context);
    }


    public static OnResultListener listener;

    /**
     * 结果回调
     */
    public interface OnResultListener {

        /**
         * Receives each progress line from the two white-light reads; onSuccess gets the final
         * result and onFailure the error type and message.
         */
        void onGetValue(String value);

        void onSuccess(String result);

        void onFailure(int errorType, String error);
    }

    /**
     * Takes the 4G setter's result string.
     */
    public interface fourGResultListener {
        void onWriteInfo(String info);
    }

    /**
     * Same single-method shape as the 4G listener, but a separate type for the Wiegand writes.
     */
    public interface WeigenResultListener {
        void onWriteInfo(String info);
    }

}
