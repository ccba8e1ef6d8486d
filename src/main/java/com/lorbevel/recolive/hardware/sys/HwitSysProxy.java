/*
 * Implements SystemProxy by passing almost every call straight to the static HwitManager API.
 * Local logic is limited to trimming the firmware version string, dividing the NTP interval by
 * 3600, computing camera display rotation from sensor orientation and screen rotation, and pulling
 * one bit out of the camera exposure-range value. No fields are kept, so instances carry no state.
 */
package com.lorbevel.recolive.hardware.sys;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.Surface;

import device.hwit.HwitManager;

public class HwitSysProxy extends SystemProxy {
    @Override
    public String getFirmwareVersion() {
        try {
            // When "CN@" appears after position 0, the six characters following it are kept, e.g.
            // "xCN@123456z" gives "123456"; a marker at index 0 is left untouched, and fewer than
            // six characters after the marker make substring throw.
            String version = HwitManager.getFirmwareVersion().toString();
            if (!TextUtils.isEmpty(version)) {
                int begin = version.indexOf("CN@");
                if (begin > 0) {
                    version = version.substring(begin + 3, begin + 9);
                }
            }
            return version;
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
        // Reached only after a NoSuchMethodError from HwitManager, which makes the version "0".
        return "0";
    }

    @Override
    public void silentInstall(String apkPath, Context context) {
        HwitManager.installApp(context, apkPath, "", "");
    }

    @Override
    public void autoInstall(String apkPath, Context context) {
        // Setting the silent-install flag to 1 before installing is the only difference from
        // silentInstall.
        HwitManager.setSilentInstallApp(1);
        HwitManager.installApp(context, apkPath, "", "");
    }

    @Override
    public void adjustBrightness(ContentResolver resolver, int value) {
        HwitManager.setCurBrightness(resolver, value);
    }

    @Override
    public int getBrightness(Context context) {
        return HwitManager.getCurBrightness(context.getContentResolver());
    }

    @Override
    public String[] getEthIpInfo(Context context) {
        return HwitManager.getBoardIpInfo(context);
    }

    @Override
    public void updateNtpInterval(int intervalSeconds) {
        // Converts seconds to whole hours rounding down, with a floor of 1: 7200 gives 2, 1800
        // gives 1.
        HwitManager.setNtpPollInterval(Math.max(1, intervalSeconds / 3600));
    }

    @Override
    public void setEthDHCPAddress(Context context) {
        HwitManager.setDhcpIp(context);
    }

    @Override
    public void setEthStaticAddress(Context context, String ip, String mask, String route, String dns, String gw) {
        // Route is passed before mask here, unlike this method's own parameter order.
        HwitManager.setStaticIp(context, ip, route, mask, dns, gw);
    }

    @Override
    public void reboot(Context context) {
        HwitManager.rebootSystem(context);
    }

    @Override
    public void adjustSysTime(Context context, int year, int month, int day, int hour, int minutes, int seconds) {
        HwitManager.setTime(context, year, month, day, hour, minutes, seconds);
    }

    @Override
    public String getNtpServer(Context context) {
        return HwitManager.getNtpServer(context);
    }

    @Override
    public void configNtpServer(Context context, String ntpServer) {
        HwitManager.setNtpServer(context, ntpServer);
    }

    @Override
    public void enableNtp() {
        HwitManager.openSelfNtp();
    }

    @Override
    public void disableNtp() {
        HwitManager.closeSelfNtp();
    }

    @Override
    public void disableStatusBar() {
        HwitManager.setDisableSlideShowSysBar(1);
    }

    @Override
    public void enableStatusBar() {
        HwitManager.setDisableSlideShowSysBar(0);
    }

    @Override
    public boolean isStatusBarDisabled() {
        // Reads back the flag written by disableStatusBar (1) and enableStatusBar (0).
        return HwitManager.getDisableSlideShowSysBar() == 1;
    }

    @Override
    public boolean showStatusBar(Context context) {
        HwitManager.setShowSystemBar(context);
        // Always reports success; no result from HwitManager is checked.
        return true;
    }

    @Override
    public boolean hideStatusBar(Context context) {
        HwitManager.setHideSystemBar(context);
        return true;
    }

    @Override
    public boolean isStatusBarHide(Context context) {
        return HwitManager.getSystemBarIsHide() == 1;
    }

    @Override
    public void enableWatchdog(Context context, int delayMillis, int timeout) {
        // Both timing arguments are forwarded unchanged, with no range check.
        HwitManager.sendIntArgs(context, delayMillis, timeout);
    }

    @Override
    public void feedWatchdog(Context context) {
        HwitManager.sendAction2137(context);
    }

    @Override
    public void disableWatchdog(Context context) {
        HwitManager.sendBareAction(context);
    }

    @Override
    public boolean isWatchDogEnabled(Context context) {
        return HwitManager.isSoftWatchDogOpened(context);
    }

    @Override
    public void showRotationIcon() {
        HwitManager.showRotationIcon();
    }

    @Override
    public void hideRotationIcon() {
        HwitManager.hideRotationIcon();
    }

    @Override
    public boolean isRotationIconHided() {
        // Inverts the library's shown state to answer whether the icon is hidden.
        return !HwitManager.isRotationIconShow();
    }

    @Override
    public void execSuCmd(Context context, String cmd) {
        HwitManager.runShell(context, cmd);
    }

    @Override
    public int getCameraRotation(Activity activity, int cameraId) {
        int result = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // Maps the display rotation constant to degrees; an unexpected value leaves result at 0.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                result = 0;
                break;
            case Surface.ROTATION_90:
                result = 90;
                break;
            case Surface.ROTATION_180:
                result = 180;
                break;
            case Surface.ROTATION_270:
                result = 270;
                break;
        }
        // Front cameras add the display rotation then mirror with 360 minus the sum: orientation
        // 270 at ROTATION_0 gives 270, then 90. Back cameras subtract: orientation 90 at
        // ROTATION_90 gives 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + result) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - result + 360) % 360;
        }

        return result;
    }

    @Override
    public String getCameraX7022ExposureRange() {
        // Product version "1.0.0" reports "0" without querying the exposure range.
        if ("1.0.0".equalsIgnoreCase(HwitManager.getProductVersion()))
            return "0";

        String exposureRange = HwitManager.getCameraExposureRange();

        if (TextUtils.isEmpty(exposureRange))
            return "0";

        // An unparsable value leaves rangeValue at 0, which yields "0".
        int rangeValue = 0;

        try {
            rangeValue = Integer.parseInt(exposureRange);
        } catch (NumberFormatException ignored) {
            // Do nothing
        }

        // Drops the low eight bits and keeps the last binary digit, i.e. bit 8 of the value: 256
        // gives "1", 255 gives "0", 768 gives "1".
        String bits = Integer.toBinaryString(rangeValue >> 8);

        return bits.substring(bits.length() - 1);
    }
}
