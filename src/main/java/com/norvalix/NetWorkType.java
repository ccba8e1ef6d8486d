/*
 * Reads the active network from the system ConnectivityManager on each call and maps its type to a
 * fixed label.
 */
package com.norvalix;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The type of the active network: "WIFI", "ETHERNET", "MOBILE", another type's name, or "NONE"
 * when not connected.
 */
class NetWorkType {

    static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is handled like having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ETHERNET";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            default:
                // A type with no fixed label falls back to the platform's own type name.
                return info.getTypeName();
        }
    }
}
