package app.location;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the app's screens with the extras and request codes their callers read back.
 */
public class ActivityNavigator {

    /** Request code of a product detail screen, whose result carries "product" and "position". */
    public static final int REQUEST_PRODUCT_DETAIL = 9;

    private ActivityNavigator() {
    }

    /** Opens the screen intent names (the product detail) for its result. */
    public static void startWithIntent(Activity activity, Intent intent) {
        activity.startActivityForResult(intent, REQUEST_PRODUCT_DETAIL);
    }
}
