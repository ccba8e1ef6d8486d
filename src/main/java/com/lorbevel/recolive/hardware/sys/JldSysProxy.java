/*
 * Implements SystemProxy on a JldManager fetched once in the constructor, plus Android system
 * properties for firmware version, camera degree and exposure status. NTP, watchdog and
 * rotation-icon methods are empty or return fixed values here. Manager results are adjusted
 * locally: brightness is range-checked both ways and the Ethernet info array is reordered.
 */
package com.lorbevel.recolive.hardware.sys;

import android.app.Activity;
import android.app.glonger.JldManager;
import android.content.ContentResolver;
import android.content.Context;
import android.hardware.Camera;
import android.os.SystemProperties;
import android.text.TextUtils;

public class JldSysProxy extends SystemProxy {

    /**
     * True only for a non-null, non-blank string made entirely of ASCII digits: "90" passes, " 90"
     * and "-90" do not.
     */
    public static final boolean isNumericSafe(String string) {
        if (string == null || "".equals(string.trim())) {
            return false;
        } else {
            return string.matches("^[0-9]*$");
        }
    }

    private final JldManager jldManager;


    public JldSysProxy(Context context) {
        jldManager = JldManager.getInstance(context);
    }

    @Override
    public String getFirmwareVersion() {
        // May return null when the property is unset. If "zww." occurs after position 0,
        // everything after it is kept, e.g. "a.zww.1.2" gives "1.2".
        String display = SystemProperties.get("ro.build.display.id",
                null);
        if (!TextUtils.isEmpty(display)) {
            int markerIndex = display.indexOf("zww.");
            if (markerIndex > 0) {
                markerIndex += 4;
                display = display.substring(markerIndex);
            }
        }

        return display;
    }

    @Override
    public void silentInstall(String apkPath, Context context) {
        jldManager.installApk(apkPath, context);
    }

    @Override
    public void autoInstall(String apkPath, Context context) {
        jldManager.installApk(apkPath, context);
    }

    @Override
    public void adjustBrightness(ContentResolver resolver, int value) {
        // Values outside 0 to 255 are ignored silently rather than clamped.
        if (value < 0 || value > 255) {
            return;
        }
        jldManager.setBrightness(resolver, value);
    }

    @Override
    public int getBrightness(Context context) {
        int brightness = jldManager.getBrightness(context);
        // The manager's value is clamped into 0 to 255, e.g. 300 becomes 255.
        if (brightness > 255) {
            brightness = 255;
        } else if (brightness < 0) {
            brightness = 0;
        }
        return brightness;
    }

    @Override
    public String[] getEthIpInfo(Context context) {
        String[] ipInfo = jldManager.getEthInfo();
        // Swaps entries 1 and 2 of the returned array so the result follows the ip, gateway, mask
        // order documented on SystemProxy; the array needs at least three elements.
        String h = ipInfo[1];
        ipInfo[1] = ipInfo[2];
        ipInfo[2] = h;
        return ipInfo;
    }

    @Override
    public void updateNtpInterval(int intervalSeconds) {
        // 该设备没有关于ntp轮询时间设置
    }

    @Override
    public void setEthDHCPAddress(Context context) {
        jldManager.setEthDhcp();
    }

    @Override
    public void setEthStaticAddress(Context context, String ip, String mask, String route, String dns, String gw) {
        // Only ip, mask, route and dns reach the manager; gw is not passed on.
        jldManager.setEthStaticIp(ip, mask, route, dns);
    }

    @Override
    public void reboot(Context context) {
        // A null context skips the reboot even though the manager call does not use it.
        if (context == null) {
            return;
        }
        jldManager.reboot();
    }

    @Override
    public void adjustSysTime(Context context, int year, int month, int day, int hour, int minutes, int seconds) {
        jldManager.setSystemTime(year, month, day, hour, minutes, seconds);
    }

    @Override
    public String getNtpServer(Context context) {
        // NTP server lookup, configuration and enable/disable do nothing here, and the server
        // reads as null.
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
        // The flag runs opposite to HwitSysProxy: 0 means disabled, 1 enabled.
        jldManager.setStatusBarEnabled(0);
    }

    @Override
    public void enableStatusBar() {
        jldManager.setStatusBarEnabled(1);
    }

    @Override
    public boolean isStatusBarDisabled() {
        return jldManager.getStatusBarEnabled() == 0;
    }

    @Override
    public boolean showStatusBar(Context context) {
        return jldManager.setStatusBarVisible(context, true) == 1;
    }

    @Override
    public boolean hideStatusBar(Context context) {
        return jldManager.setStatusBarVisible(context, false) == 1;
    }

    @Override
    public boolean isStatusBarHide(Context context) {
        return jldManager.getStatusBarHidden(context) == 1;
    }

    @Override
    public void enableWatchdog(Context context, int delayMillis, int timeout) {

    }

    @Override
    public void feedWatchdog(Context context) {

    }

    @Override
    public void disableWatchdog(Context context) {

    }

    @Override
    public boolean isWatchDogEnabled(Context context) {
        // Watchdog and rotation-icon methods do nothing, and their queries always answer false.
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
        jldManager.runSuCommand(cmd);
    }

    @Override
    public int getCameraRotation(Activity activity, int cameraId) {
        // An id equal to CAMERA_FACING_FRONT returns 90 before any lookup, so the front-facing
        // branch below runs only for other ids whose info reports front facing.
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT)
            return 90;

        int result;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        activity.getWindowManager().getDefaultDisplay().getRotation();

        // The persist.sys.camera_degree property supplies the base degree, defaulting to the
        // camera id as text; non-numeric values become 0.
        String degree = SystemProperties.get("persist.sys.camera_degree",String.valueOf(cameraId));

        final int defaultDegree;
        if (JldSysProxy.isNumericSafe(degree)) {
            defaultDegree = Integer.parseInt(degree);
        } else{
            defaultDegree = 0;
        }
        // A fixed 90 stands in for screen rotation: degree 0 gives 270 for both back and front
        // cameras ((0+90)%360=90, then 360-90=270); degree 180 gives 90 for a back camera.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (defaultDegree + 90) % 360;
            result = (360 - result) % 360;
        } else {
            result = (defaultDegree - 90 + 360) % 360;
        }

        return result;
    }


    @Override
    public String getCameraX7022ExposureRange() {
        String status = SystemProperties.get("sys.n4.in.status", null);
        // Property value "1" maps to "0"; any other value, including unset, maps to "1".
        if ("1".equalsIgnoreCase(status))
            return "0";
        else
            return "1";
    }

}
