/*
 * Static helpers for a device's system controls, which reach the system in three ways: direct
 * HwitInterface calls, broadcasts of the action com.hwit.interface.actionid carrying an integer
 * actionid plus hwitstring or hwitint extras, and reads of system properties or sysfs files.
 * Broadcast methods return as soon as the intent is sent and get no result back. Most methods
 * record what they do through log, which writes only while HwitInterface reports interface
 * debugging as open.
 */
package device.hwit;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.HwitInterface;
import android.os.SystemProperties;
import android.text.Spanned;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class HwitManager {

    /**
     * Read once from the ro.board.platform property when the class loads.
     */
    public static final String boardPlatform = SystemProperties.get("ro.board.platform");

    public static void setNtpPollInterval(int hours) {
        log("HwitSetNtpPollInterval,interval=" + hours);
        HwitInterface.HwitSetNtpPollInterval(hours);
    }

    /**
     * Sends actionid 2169 with the server URL as hwitstring0; broadcasts are delivered
     * asynchronously, so the change need not have taken effect when this returns.
     */
    public static void setNtpServer(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_HWIT_ACTION_ID);
        intent.putExtra("actionid", 2169);
        intent.putExtra("hwitstring0", url);
        context.sendBroadcast(intent);
        log("HwitSetNtpServer ,server=" + url);
    }

    public static void setShowSystemBar(Context context) {
        log("HwitSetShowSystemBar");
        HwitInterface.HwitSetShowSystemBar(context);
    }

    public static void setSilentInstallApp(int mark) {
        log("HwitsetSlientInstallApp =" + mark);
        HwitInterface.HwitSetSlientInstallApp(mark);
    }

    /**
     * All five addresses go out as strings in hwitstring0 through hwitstring4 under actionid 2165,
     * in the order ip, gateway, netmask, dns1, dns2; nothing is validated here.
     */
    public static void setStaticIp(
            Context context,
            String ip,
            String gateway,
            String netmask,
            String dns1,
            String dns2
    ) {
        log("HwitSetStaticIp");

        Intent intent = new Intent();
        intent.setAction(BROADCAST_HWIT_ACTION_ID);
        intent.putExtra("actionid", 2165);
        intent.putExtra("hwitstring0", ip);
        intent.putExtra("hwitstring1", gateway);
        intent.putExtra("hwitstring2", netmask);
        intent.putExtra("hwitstring3", dns1);
        intent.putExtra("hwitstring4", dns2);
        context.sendBroadcast(intent);

    }

    /**
     * Sends each date and time field as its own int extra, Year through Second, under actionid
     * 2131; the values are not range-checked here.
     */
    public static void setTime(Context context, int year, int month, int day, int hour, int minute, int second) {

        Intent intent = new Intent();
        intent.setAction(BROADCAST_HWIT_ACTION_ID);
        intent.putExtra("actionid", 2131);
        intent.putExtra("Year", year);
        intent.putExtra("Month", month);
        intent.putExtra("Day", day);
        intent.putExtra("Hour", hour);
        intent.putExtra("Minute", minute);
        intent.putExtra("Second", second);

        context.sendBroadcast(intent);
        log("HwitSetTime ,year=" + year + ",month=" + month + ",day=" + day + ",hour=" + hour + ",minute=" + minute + ",second=" + second);
    }

    public static void showRotationIcon() {
        log("HwitShowRotationIcon");
        HwitInterface.HwitShowRotationIcon();
    }

    /**
     * Carries two raw ints as hwitint0 and hwitint1 under actionid 2133, with no other extras.
     */
    public static void sendIntArgs(Context context, int arg1, int arg2) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_HWIT_ACTION_ID);
        intent.putExtra("actionid", 2133);
        intent.putExtra("hwitint0", arg1);
        intent.putExtra("hwitint1", arg2);
        context.sendBroadcast(intent);
    }

    public static void sendBareAction(Context context) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_HWIT_ACTION_ID);
        intent.putExtra("actionid", 2135);
        context.sendBroadcast(intent);
    }

    /**
     * The debug switch is queried on every call rather than cached, so logging follows the
     * interface's current setting.
     */
    public static void log(String str) {
        if (HwitInterface.HwitIsInterfaceDebugOpen()) {
            Log.i("HwitManager", str);
        }
    }

    public static void closeSelfNtp() {
        log("HwitCloseSelfNtp");
        HwitInterface.HwitCloseSelfNtp();
    }

    /**
     * Uses its own action, android.intent.action.shell, instead of the actionid broadcast; a null
     * or empty command sends nothing at all.
     */
    public static void runShell(Context context, String command) {
        Intent shellIntent = new Intent("android.intent.action.shell");
        if (command != null && !command.isEmpty()) {
            shellIntent.putExtra("shellstr", command);
            context.sendBroadcast(shellIntent);
        }
    }

    public static void sendAction2137(Context context) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_HWIT_ACTION_ID);
        intent.putExtra("actionid", 2137);
        context.sendBroadcast(intent);
    }

    /**
     * Exchanges slots 1 and 2 of the interface's array in place, so the result reads in the order
     * the log line labels it: ip, gateway, netmask, dns1, dns2. For example, {a, b, c, d, e} comes
     * back as {a, c, b, d, e}. An array with fewer than five entries throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String[] getBoardIpInfo(Context context) {
        String[] ips = HwitInterface.HwitGetBoardIpInfo(context);
        String temp;
        temp = ips[2];
        ips[2] = ips[1];
        ips[1] = temp;
        log("IP=" + ips[0] + ",gateway=" + ips[1] + ",netmask=" + ips[2] + ",dns1=" + ips[3] + ",dns2=" + ips[4]);
        return ips;
    }

    /**
     * Returns null when the sysfs file is missing; otherwise it returns the file's first line,
     * which readFirstLine also turns into null if reading fails.
     */
    public static String getCameraExposureRange() {
        if (!new File("/sys/x7022/x7022").exists()) {
            return null;
        }
        String str = readFirstLine("/sys/x7022/x7022");
        log("HwitGetCameraX7022ExposureRange ret=" + str);
        return str;
    }

    public static int getCurBrightness(ContentResolver cr) {
        log("HwitGetCurBrightness");
        return HwitInterface.HwitGetCurBrightness(cr);
    }

    public static int getDisableSlideShowSysBar() {
        int ret = HwitInterface.HwitGetDisableSlideShowSysBar();
        log("HwitGetDisableSlideShowSysBar =" + ret);
        return ret;
    }

    public static Spanned getFirmwareVersion() {
        Spanned ret = HwitInterface.HwitGetFirmwareVersion();
        log("HwitGetFirmwareVersion=" + ret);
        return ret;
    }

    public static int getIOValue(int port) {
        int ret = HwitInterface.HwitGetIOValue(port);
        log("HwitGetIOValue,id=" + port + ",value = " + ret);
        return ret;
    }

    public static int getMinBrightness(ContentResolver cr) {
        log("HwitGetMinBrightness");
        return HwitInterface.HwitGetMinBrightness(cr);
    }

    public static String getNtpServer(Context context) {
        String ret = HwitInterface.HwitGetNtpServer(context);
        log("HwitGetNtpServer");
        return ret;
    }

    public static String getProductVersion() {
        // Read straight from the ro.product.version system property rather than through
        // HwitInterface.
        String ret = SystemProperties.get("ro.product.version");
        log("HwitGetProductVersion =" + ret);
        return ret;
    }

    public static int getSystemBarIsHide() {
        int ret = HwitInterface.HwitGetSystemBarIsHide();
        log("HwitGetSystemBarIsHide = " + ret);
        return ret;
    }

    public static void hideRotationIcon() {
        log("HwitHideRotationIcon");
        HwitInterface.HwitHideRotationIcon();
    }

    public static boolean isSoftWatchDogOpened(Context context) {
        return HwitInterface.HwitIsSoftWatchDogOpened();
    }

    /**
     * Passes the package path, package name and launch class as hwitstring0 through hwitstring2
     * under actionid 2423.
     */
    public static void installApp(Context context, String packagePath, String packageName, String launchClassName) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_HWIT_ACTION_ID);
        intent.putExtra("actionid", 2423);
        intent.putExtra("hwitstring0", packagePath);
        intent.putExtra("hwitstring1", packageName);
        intent.putExtra("hwitstring2", launchClassName);
        context.sendBroadcast(intent);
        log("HwitInstallApp,path=" + packagePath + ",pkgname=" + packageName + ",atyname=" + launchClassName);
    }

    public static boolean isRotationIconShow() {
        boolean ret = HwitInterface.HwitIsRotationIconShow();
        log("HwitIsRotationIconShow=" + ret);
        return ret;
    }

    public static void openSelfNtp() {
        log("HwitOpenSelfNtp");
        HwitInterface.HwitOpenSelfNtp();
    }

    /**
     * Try-with-resources closes the file even when reading throws. Any exception is logged and
     * yields null, as do a null or empty path and an empty file, since readLine returns null at
     * end of stream.
     */
    public static String readFirstLine(String path){
        if (path != null && path.length() != 0) {
            try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
                return reader.readLine();
            } catch (Exception e) {
                log(e.toString());
                return null;
            }
        } else {
            return null;
        }
    }

    public static void rebootSystem(Context context) {
        log("HwitRebootSystem");
        Intent intent = new Intent();
        intent.setAction(BROADCAST_HWIT_ACTION_ID);
        intent.putExtra("actionid", 2913);
        context.sendBroadcast(intent);
    }

    /**
     * Raises too-low values to the device minimum before applying them: with a minimum of 10, a
     * request of 3 sets 10 and a request of 50 sets 50. No upper bound is applied, and the call to
     * getMinBrightness logs a second line.
     */
    public static void setCurBrightness(ContentResolver cr, int brightness) {
        int minBrightness = getMinBrightness(cr);
        log("HwitSetCurBrightness:minbrightness=" + minBrightness + ",new brightness=" + brightness);
        HwitInterface.HwitSetCurBrightness(cr, brightness < minBrightness ? minBrightness : brightness);
    }

    public static void setDhcpIp(Context context) {
        log("HwitSetDhcpIp");
        Intent intent = new Intent();
        intent.setAction(BROADCAST_HWIT_ACTION_ID);
        intent.putExtra("actionid", 2167);
        context.sendBroadcast(intent);
    }

    public static void setDisableSlideShowSysBar(int mark) {
        log("HwitSetDisableSlideShowSysBar =" + mark);
        HwitInterface.HwitSetDisableSlideShowSysBar(mark);
    }

    public static void setHideSystemBar(Context context) {
        log("HwitSetHideSystemBar");
        HwitInterface.HwitSetHideSystemBar(context);
    }

    public static void setIOValue(int port, int value) {
        log("HwitSetIOValue,id=" + port + ",value = " + value);
        HwitInterface.HwitSetIOValue(port, value);
    }

    /**
     * Action shared by every broadcast in this class except runShell; the actionid extra selects
     * the operation.
     */
    private static final String BROADCAST_HWIT_ACTION_ID = "com.hwit.interface.actionid";

}
