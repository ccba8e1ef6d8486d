package cn.valririo.www.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one Gson the app shares. Dates are written and read as "yyyy-MM-dd HH:mm:ss", the form the
 * server uses.
 */
public class GsonHolder {

    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    public static Gson getGson() {
        return GSON;
    }

    public static Gson gson() {
        return GSON;
    }
}
