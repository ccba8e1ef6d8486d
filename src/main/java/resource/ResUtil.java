package resource;

import cn.valririo.www.app.ManagerApp;

/** The app's string resources, for code that has no Context at hand. */
public class ResUtil {

    public static String getString(int resId) {
        return ManagerApp.getContext().getString(resId);
    }
}
