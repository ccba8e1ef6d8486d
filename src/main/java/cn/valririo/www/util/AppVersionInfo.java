package cn.valririo.www.util;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.valririo.www.app.ManagerApp;

/**
 * The version of the installed app as the update check sends it.
 */
public class AppVersionInfo {

    /** The manifest's versionName, or "" when it has none. */
    public static String getClientVersion() {
        Context context = ManagerApp.getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
