package router;

import android.content.Intent;

/**
 * How the app opens its screens.
 */
public class AppRouter {

    public static final AppRouter INSTANCE = new AppRouter();

    private AppRouter() {
    }

    /** The intent flags a screen opened from a list gets: one copy on top, however often tapped. */
    public int getLaunchMode() {
        return Intent.FLAG_ACTIVITY_SINGLE_TOP;
    }
}
