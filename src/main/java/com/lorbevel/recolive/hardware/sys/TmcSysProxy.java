/*
 * Implements SystemProxy mostly through root shell commands sent with SuUtils.runCMD, the
 * DeviceHelper library and Android Settings.System. APK installs, reboot and time setting build
 * shell command strings; brightness and status bar state go through system settings. NTP, status
 * bar enable flags and rotation-icon methods are empty or return fixed values.
 */
package com.lorbevel.recolive.hardware.sys;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.dorlenia.sensor.DeviceHelper;
import com.dorlenia.sensor.EthInfo;
import com.dorlenia.sensor.SuUtils;
import com.dorlenia.watchdog.WatchDog;

public class TmcSysProxy extends SystemProxy {
    @Override
    public String getFirmwareVersion() {
        return DeviceHelper.getFirmwareVersion();
    }

    @Override
    public void silentInstall(String apkPath, Context context) {
        // Runs "pm install -r" as root, so an installed package is replaced; both install methods
        // behave identically.
        SuUtils.runCMD("pm install -r " + apkPath + '\n');
    }

    @Override
    public void autoInstall(String apkPath, Context context) {
        SuUtils.runCMD("pm install -r " + apkPath + '\n');
    }

    @Override
    public void adjustBrightness(ContentResolver resolver, int value) {
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        // Writes the value with no range check, then notifies the settings URI so observers pick
        // up the change.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, value);
        resolver.notifyChange(uri, null);
    }

    @Override
    public int getBrightness(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // Returns 0 when the brightness setting is missing.
        return 0;
    }

    @Override
    public String[] getEthIpInfo(Context context) {
        EthInfo ethInfo = DeviceHelper.getEthInfo(context);
        if (ethInfo == null) {
            return new String[]{"0.0.0.0", "0.0.0.0", "0.0.0.0", "0.0.0.0", "0.0.0.0"};
        }
        return new String[]{ethInfo.getmEthIpAddress(), ethInfo.getmEthGateway(), ethInfo.getmEthNetmask(), ethInfo.getmEthdns1(), ethInfo.getmEthdns2()};
    }

    @Override
    public void updateNtpInterval(int intervalSeconds) {

    }


    @Override
    public void setEthDHCPAddress(Context context) {
        // DHCP is the static-control call with false and null addresses.
        DeviceHelper.controlEthStatic(context, false, null, null, null, null);
    }

    @Override
    public void setEthStaticAddress(Context context, String ip, String mask, String route, String dns, String gw) {
        // mask is not forwarded; DeviceHelper receives ip, route, dns and gw.
        DeviceHelper.controlEthStatic(context, true, ip, route, dns, gw);
    }

    @Override
    public void reboot(Context context) {
        SuUtils.runCMD("reboot");
    }

    @Override
    public void adjustSysTime(Context context, int year, int month, int day, int hour, int minutes, int seconds) {
        String yearStr = String.valueOf(year);
        // Keeps the last two digits, e.g. year 2099 gives "99"; year needs at least two digits.
        yearStr = yearStr.substring(yearStr.length() - 2);
        // Builds "date MMDDhhmmYY.ss" with two-digit zero padding, e.g. month 3 becomes "03", then
        // appends " set" and runs it as root.
        String cmd = String.format("date %02d%02d%02d%02d%s.%02d", month, day, hour, minutes, yearStr, seconds);
        SuUtils.runCMD(cmd + " set");
    }

    @Override
    public String getNtpServer(Context context) {
        return null;
    }

    @Override
    public void configNtpServer(Context context, String ntpServer) {

    }

    @Override
    public void enableNtp() {

    }

    @Override
    public void disableNtp() {
    }

    @Override
    public void disableStatusBar() {

    }

    @Override
    public void enableStatusBar() {

    }

    @Override
    public boolean isStatusBarDisabled() {
        return false;
    }

    @Override
    public boolean showStatusBar(Context context) {
        DeviceHelper.controlNavAndStateBar(context,true);
        // Returns false even after asking DeviceHelper to show or hide the bars.
        return false;
    }

    @Override
    public boolean hideStatusBar(Context context) {
        DeviceHelper.controlNavAndStateBar(context,false);
        return false;
    }

    @Override
    public boolean isStatusBarHide(Context context) {
        // Reads the "systembar_hide" setting, treating a missing value as 0, so only 1 means
        // hidden.
        int hidden = Settings.System.getInt(context.getContentResolver(), "systembar_hide", 0);
        return hidden == 1;
    }

    @Override
    public void enableWatchdog(final Context context, final int delayMillis, final int timeout) {
        // Each call starts a new thread that calls WatchDog.running() once, prints any exception,
        // then sleeps delayMillis and ends.
        new Thread(new Runnable() {

            public void run() {
                try {
                    WatchDog.running();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Thread.sleep(delayMillis);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void feedWatchdog(Context context) {

    }

    @Override
    public void disableWatchdog(Context context) {
        try {
            // Exceptions from closing the watchdog are printed and swallowed.
            WatchDog.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isWatchDogEnabled(Context context) {
        // Always false, whatever enableWatchdog or disableWatchdog did.
        return false;
    }

    @Override
    public void showRotationIcon() {
    }

    @Override
    public void hideRotationIcon() {
    }

    @Override
    public boolean isRotationIconHided() {
        return false;
    }

    @Override
    public void execSuCmd(Context context, String cmd) {
        SuUtils.runCMD(cmd);
    }

    @Override
    public int getCameraRotation(Activity activity, int cameraId) {
        // Fixed 90 degrees regardless of activity or camera id.
        return 90;
    }


    @Override
    public String getCameraX7022ExposureRange() {
        return "";
    }

}
