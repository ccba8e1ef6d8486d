/*
 * The board switches are kept in static fields that last for the whole process, so a value set in
 * one test is still seen by the next. A port that was never set reads 0, brightness reads 255
 * until it is set, the minimum is fixed at 10, and the rotation icon starts shown.
 */
package android.os;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.Spanned;
import android.text.SpannedString;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Hwit boards' vendor framework class android.os.HwitInterface (not served).
 * There is no Hwit board here: it keeps the board's switches (system bar, rotation icon, NTP, IO
 * lines) in memory, keeps the brightness in Settings.System, and reports no network address
 * (0.0.0.0).
 */
public class HwitInterface {
    private static final int MIN_BRIGHTNESS = 10;
    private static final Map<Integer, Integer> ioValues = new HashMap<>();
    private static int ntpPollInterval;
    private static boolean selfNtpOpen;
    private static boolean systemBarHidden;
    private static int disableSlideShowSysBar;
    private static boolean rotationIconShown = true;
    private static int silentInstall;

    public static void HwitSetNtpPollInterval(int hours) {
        ntpPollInterval = hours;
    }

    public static void HwitOpenSelfNtp() {
        selfNtpOpen = true;
    }

    public static void HwitCloseSelfNtp() {
        selfNtpOpen = false;
    }

    public static String HwitGetNtpServer(Context context) {
        return "";
    }

    public static void HwitSetShowSystemBar(Context context) {
        systemBarHidden = false;
    }

    public static void HwitSetHideSystemBar(Context context) {
        systemBarHidden = true;
    }

    public static int HwitGetSystemBarIsHide() {
        return systemBarHidden ? 1 : 0;
    }

    public static void HwitSetDisableSlideShowSysBar(int mark) {
        disableSlideShowSysBar = mark;
    }

    public static int HwitGetDisableSlideShowSysBar() {
        return disableSlideShowSysBar;
    }

    public static void HwitShowRotationIcon() {
        rotationIconShown = true;
    }

    public static void HwitHideRotationIcon() {
        rotationIconShown = false;
    }

    public static boolean HwitIsRotationIconShow() {
        return rotationIconShown;
    }

    public static void HwitSetSlientInstallApp(int mark) {
        silentInstall = mark;
    }

    public static boolean HwitIsInterfaceDebugOpen() {
        return false;
    }

    public static boolean HwitIsSoftWatchDogOpened() {
        return false;
    }

    /**
     * ip, netmask, gateway, dns1, dns2.
     */
    public static String[] HwitGetBoardIpInfo(Context context) {
        return new String[]{"0.0.0.0", "0.0.0.0", "0.0.0.0", "0.0.0.0", "0.0.0.0"};
    }

    public static int HwitGetCurBrightness(ContentResolver cr) {
        return Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    public static void HwitSetCurBrightness(ContentResolver cr, int brightness) {
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    public static int HwitGetMinBrightness(ContentResolver cr) {
        return MIN_BRIGHTNESS;
    }

    public static Spanned HwitGetFirmwareVersion() {
        return new SpannedString(Build.DISPLAY == null ? "" : Build.DISPLAY);
    }

    public static int HwitGetIOValue(int port) {
        Integer value = ioValues.get(port);
        return value == null ? 0 : value;
    }

    public static void HwitSetIOValue(int port, int value) {
        ioValues.put(port, value);
    }
}
