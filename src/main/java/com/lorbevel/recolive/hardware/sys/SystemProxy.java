/*
 * Abstract contract each board-specific proxy implements for firmware version, APK installation,
 * brightness, Ethernet settings, system time and NTP, status bar, watchdog, rotation icon, root
 * shell commands and camera rotation. Callers work through this type; HwitSysProxy, JldSysProxy
 * and TmcSysProxy differ widely, with many methods empty or returning fixed values on some boards.
 */
package com.lorbevel.recolive.hardware.sys;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;

public abstract class SystemProxy {
    public abstract String getFirmwareVersion();

    /**
     * 静默自动安装apk
     *
     * @param filePath
     * @param context
     */
    public abstract void silentInstall(String filePath, Context context);

    public abstract void autoInstall(String filePath, Context context);

    public abstract void adjustBrightness(ContentResolver resolver, int value);

    public abstract int getBrightness(Context context);

    /**
     * 获取以太网信息
     *
     * @param context
     * @return string[]{ip,网关，掩码，dns1,dns2}
     */
    public abstract String[] getEthIpInfo(Context context);

    /**
     * 更新时间服务器的轮询时间
     *
     * @param intervalSeconds
     */
    public abstract void updateNtpInterval(int intervalSeconds);

    /**
     * 设置以太网DHCP
     *
     * @param context
     */
    public abstract void setEthDHCPAddress(Context context);

    /**
     * 设置以太网静态IP
     *
     * @param context
     */
    public abstract void setEthStaticAddress(Context context, String ip, String mask, String route, String dns, String gw);

    public abstract void reboot(Context context);

    public abstract void adjustSysTime(Context context, int year, int month, int day, int hour, int minutes, int seconds);

    public abstract String getNtpServer(Context context);

    public abstract void configNtpServer(Context context, String ntpServer);

    public abstract void enableNtp();

    public abstract void disableNtp();

    public abstract void disableStatusBar();

    public abstract void enableStatusBar();

    public abstract boolean isStatusBarDisabled();

    /**
     * The boolean result varies by subclass: HwitSysProxy always returns true, JldSysProxy returns
     * the manager's success, TmcSysProxy always false.
     */
    public abstract boolean showStatusBar(Context context);

    public abstract boolean hideStatusBar(Context context);

    public abstract boolean isStatusBarHide(Context context);


    public abstract void enableWatchdog(Context context, int delayMillis, int timeout);

    public abstract void feedWatchdog(Context context);

    public abstract void disableWatchdog(Context context);

    public abstract boolean isWatchDogEnabled(Context context);


    public abstract void showRotationIcon();

    public abstract void hideRotationIcon();

    public abstract boolean isRotationIconHided();


    public abstract void execSuCmd(Context context, String cmd);

    /**
     * Returns a rotation in degrees from 0 to 359; subclasses use activity and cameraId
     * differently or not at all.
     */
    public abstract int getCameraRotation(Activity activity, int cameraId);


    /**
     * Returns "0" or "1" in HwitSysProxy and JldSysProxy, and an empty string in TmcSysProxy.
     */
    public abstract String getCameraX7022ExposureRange();
}
