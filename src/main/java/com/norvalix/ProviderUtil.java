/*
 * Stores string values by name in a content provider reached through a fixed authority, and Name
 * lists the key strings passed as name. The getters query a per-name URI and read the "value"
 * column of the first row. setValue first updates that row and inserts a new name/value row only
 * when the update changed nothing. The two getValue overloads differ in what they do when a lookup
 * fails.
 */
package com.norvalix;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

class ProviderUtil {
    public static final class Name {
        public static final String USB_MOUNT_PATH = "usb_mount_path";
        public static final String TCHIP_SYSTEM_BRIGHTNESS = "tchip_system_brightness";
        public static final String NETWORK_IP = "network_ip";
        public static final String ETHERNET_IP_ADDR = "ethernet_ip_addr";
        public static final String API_ONOFF_ENABLE = "api_onoff_enable";
        public static final String API_OFF_SEC = "api_off_sec";
        public static final String API_OFF_MIN = "api_off_min";
        public static final String API_OFF_HOUR = "api_off_hour";
        public static final String API_OFF_DAY = "api_off_day";
        public static final String API_OFF_MONTH = "api_off_month";
        public static final String API_OFF_YEAR = "api_off_year";
        public static final String API_ON_SEC = "api_on_sec";
        public static final String API_ON_MIN = "api_on_min";
        public static final String API_ON_HOUR = "api_on_hour";
        public static final String API_ON_DAY = "api_on_day";
        public static final String API_ON_MONTH = "api_on_month";
        public static final String API_ON_YEAR = "api_on_year";
        public static final String SCREEN_ROTATION = "screen_rotation";
        public static final String OFF_DAY_WEEK = "off_day_week";
        public static final String OFF_HOUR = "off_hour";
        public static final String OFF_MINUTE = "off_minute";
        public static final String ON_DAY_WEEK = "on_day_week";
        public static final String ON_HOUR = "on_hour";
        public static final String ON_MINUTE = "on_minute";
        public static final String ONOFF_ENABLE = "onoff_enable";
        public static final String API_ON_TIME = "api_on_time";
        public static final String API_OFF_TIME = "api_off_time";
        public static final String NAV_BAR_STATE = "nav_bar_state";
        public static final String STATUS_BAR_STATE = "status_bar_state";

    }// Name

    public ProviderUtil() {
    }

    public static String getValue(Context mContext, String name) {
        // The name is appended to the path unencoded, so it should not contain characters that are
        // special in URIs.
        Uri uri = Uri.parse("content://com.tchip.provider.AutoProvider/state/name/" + name);
        Cursor cursor = mContext.getContentResolver().query(uri, null,
                null,
                null, null);
        String result = "";
        // Only the first row is read if several match. If there are no rows or the cursor is null,
        // "" is returned. Exceptions thrown by query are not caught in this overload.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = cursor.getString(cursor.getColumnIndex("value"));
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    public static void setValue(Context mContext, String name, String value) {
        // Any exception, for example a missing provider, is caught and ignored, so the caller gets
        // no sign that the value was not stored.
        try {
            // Check existence
            Uri uri = Uri.parse("content://com.tchip.provider.AutoProvider/state/name/"
                    + name);
            ContentResolver cv = mContext.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("value", value);
            // The row is selected both by the name in the URI path and by the selection "name=?".
            // The return value is the count of rows changed.
            int result = cv.update(uri, values, "name=?", new String[]{name});
            // A count of 0 is treated as a missing key, and a row carrying both columns is
            // inserted through the collection URI.
            if (result == 0) {// Not exists
                Uri uri2 = Uri
                        .parse("content://com.tchip.provider.AutoProvider/state/");
                ContentResolver cv2 = mContext.getContentResolver();
                ContentValues values2 = new ContentValues();
                values2.put("name", name);
                values2.put("value", value);
                cv2.insert(uri2, values2);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns default_value when no row matches. A null cursor reaches close in the else branch,
     * and the NullPointerException it throws is caught below, so default_value is returned in that
     * case too.
     */
    public static String getValue(Context mContext, String name, String default_value) {
        String result = default_value;
        try {
            Uri uri = Uri.parse("content://com.tchip.provider.AutoProvider/state/name/" + name);
            Cursor cursor = mContext.getContentResolver().query(uri, null,
                    null,
                    null, null);
            if (null != cursor && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // A stored null replaces default_value, so this overload can return null.
                result = cursor.getString(cursor.getColumnIndex("value"));
                cursor.close();
            } else {
                cursor.close();
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
