package cn.valririo.www.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

import cn.valririo.www.app.ManagerApp;

/**
 * This device's id, the same on every call and across restarts: the system's ANDROID_ID, or, on
 * devices without one, a random id made once and kept in the app's preferences.
 */
public class DeviceIdUtil {

    private static final String PREFS = "device_id";
    private static final String KEY = "device_id";

    private static String deviceId;

    public static synchronized String getDeviceId() {
        if (deviceId != null) {
            return deviceId;
        }
        Context context = ManagerApp.getContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            id = prefs.getString(KEY, null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY, id).apply();
            }
        }
        deviceId = id;
        return id;
    }
}
