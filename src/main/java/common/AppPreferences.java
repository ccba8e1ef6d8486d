package common;

import android.content.Context;

import cn.valririo.www.app.ManagerApp;

/**
 * Small values the app keeps between runs (SharedPreferences file "app_preferences"): the draft of
 * a stock-taking in progress.
 */
public class AppPreferences {

    public static final String FILE_NAME = "app_preferences";
    public static final String KEY_CHECK_DATA = "checkData";

    /** Stores the stock-taking draft; null drops it. */
    public static void setCheckData(String data) {
        ManagerApp.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_CHECK_DATA, data).apply();
    }
}
