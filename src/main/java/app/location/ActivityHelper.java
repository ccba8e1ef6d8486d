package app.location;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.valririo.www.android_phone_pos.activity.comm.QrCodeActivity;

/**
 * Opens the code scanner; its result comes back on request 58 with the "qrCode" extra.
 */
public class ActivityHelper {

    public static final int REQUEST_SCAN = 58;

    private ActivityHelper() {
    }

    /** Opens the scanner for activity. */
    public static void open(Activity activity) {
        activity.startActivityForResult(new Intent(activity, QrCodeActivity.class), REQUEST_SCAN);
    }

    /**
     * Opens the scanner for the fragment added under fragmentTag, so the code goes to that
     * fragment's onActivityResult; for activity itself when no such fragment is found.
     */
    public static void startScan(Activity activity, String fragmentTag) {
        Fragment fragment = null;
        if (fragmentTag != null && activity instanceof FragmentActivity) {
            fragment = ((FragmentActivity) activity).getSupportFragmentManager()
                    .findFragmentByTag(fragmentTag);
        }
        if (fragment != null) {
            fragment.startActivityForResult(new Intent(activity, QrCodeActivity.class),
                    REQUEST_SCAN);
        } else {
            open(activity);
        }
    }
}
