package cn.valririo.www.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * Guards against repeated taps (per key, within a time window), plus the small screen and device
 * helpers the screens reach through it: keyboard, status bar, screen size, camera count, board
 * name, local IP address.
 */
public class ClickThrottle {

    /** Window of the forms that take no time: a second tap within it is dropped. */
    private static final int DEFAULT_WINDOW_MS = 500;
    private static final String DEFAULT_KEY = "";

    private static final Map<String, Long> lastClicks = new HashMap<>();

    /**
     * True when key was accepted less than windowMs ago (the tap is to be dropped); otherwise the
     * tap is accepted and its time kept.
     */
    public static synchronized boolean isFastClick(String key, int windowMs) {
        long now = System.currentTimeMillis();
        Long last = lastClicks.get(key);
        if (last != null && now - last < windowMs) {
            return true;
        }
        lastClicks.put(key, now);
        return false;
    }

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_KEY, DEFAULT_WINDOW_MS);
    }

    public static boolean isFastClick(String key) {
        return isFastClick(key, DEFAULT_WINDOW_MS);
    }

    public static boolean isClickedWithin(String key, int windowMs) {
        return isFastClick(key, windowMs);
    }

    public static boolean isThrottled(String key) {
        return isFastClick(key, DEFAULT_WINDOW_MS);
    }

    /** Starts a throttle window now, so a tap right after is dropped. */
    public static synchronized void lock() {
        lastClicks.put(DEFAULT_KEY, System.currentTimeMillis());
    }

    /** Ends the throttle window, so the next tap is accepted. */
    public static synchronized void unlock() {
        lastClicks.remove(DEFAULT_KEY);
    }

    /** Hides the soft keyboard shown for view's window; a null view does nothing. */
    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(View view) {
        hideSoftInput(view);
    }

    public static void clearFocus(EditText editText) {
        editText.clearFocus();
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /** The size in pixels of the display the activity is on. */
    public static Point getScreenSize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    public static int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    /** The board name, such as "rk3288". */
    public static String getBoardName() {
        return Build.BOARD;
    }

    /** Now, as "yyyy-MM-dd HH:mm:ss". */
    public static String getDateTimeString() {
        return DateFormatter.getDateTimeStr();
    }

    /**
     * Makes view fill its parent, leaving marginPx on each side; when square, its height then
     * follows its width.
     */
    public static void resizeView(final View view, int marginPx, boolean square) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(marginPx, marginPx, marginPx, marginPx);
        }
        view.setLayoutParams(lp);
        if (square) {
            view.post(() -> {
                ViewGroup.LayoutParams p = view.getLayoutParams();
                p.height = view.getWidth();
                view.setLayoutParams(p);
            });
        }
    }

    /** The first IPv4 address of an interface that is up and not loopback, or "". */
    public static String getLocalIp() {
        try {
            // null when the device has no interfaces at all
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return "";
            }
            for (NetworkInterface ni : Collections.list(interfaces)) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            return "";
        }
        return "";
    }

    /** True for a dotted IPv4 address, four numbers 0-255: "192.168.1.20". */
    public static boolean isValidIp(String ip) {
        return ip != null && ip.matches("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
    }
}
