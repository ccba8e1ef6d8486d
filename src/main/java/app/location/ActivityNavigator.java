package app.location;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import cn.valririo.www.android_phone_pos.activity.setting.AboutActivity;
import cn.valririo.www.android_phone_pos.activity.setting.AccountSettingActivity;
import cn.valririo.www.android_phone_pos.activity.setting.CardReadTypeActivity;
import cn.valririo.www.android_phone_pos.activity.setting.ValueMultiSelectActivity;
import cn.valririo.www.mo.SelectValue;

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

    // ── gate settings pickers and screens ──

    /** Request code of ValueSelectActivity; its result carries "defaultPosition". */
    public static final int REQUEST_VALUE_SELECT = 82;
    /** Request code of GuiderChooseActivity; its result carries "singleGuider". */
    public static final int REQUEST_GUIDER_CHOOSE = 41;
    /** Request code of the multi-select started by startMultiSelect: "valueTitle", "valueSelected". */
    public static final int REQUEST_MULTI_SELECT = 269;
    /** Request code of the account screen; result 1 means the cashier logged out. */
    public static final int REQUEST_ACCOUNT_SETTING = 72;

    /** Opens a ValueSelectActivity intent (ValueSelectActivity.buildIntent). */
    public static void startValueSelect(Activity activity, Intent intent) {
        activity.startActivityForResult(intent, REQUEST_VALUE_SELECT);
    }

    /** Opens a GuiderChooseActivity intent. */
    public static void startGuiderChoose(Activity activity, Intent intent) {
        activity.startActivityForResult(intent, REQUEST_GUIDER_CHOOSE);
    }

    /**
     * Picks several of options (selected ticked); the result comes on REQUEST_MULTI_SELECT with
     * title as "valueTitle". mode is the caller's kind of list; the screen is the same for all.
     */
    public static void startMultiSelect(Activity activity, ArrayList<SelectValue> options,
            ArrayList<SelectValue> selected, int mode, String title) {
        activity.startActivityForResult(multiSelectIntent(activity, options, selected, title), REQUEST_MULTI_SELECT);
    }

    /** As startMultiSelect for products, on requestCode with the result as "selectedValues". */
    public static void startProductMultiSelect(Activity activity, ArrayList<SelectValue> options,
            ArrayList<SelectValue> selected, int requestCode, String title, boolean multiple) {
        activity.startActivityForResult(multiSelectIntent(activity, options, selected, title), requestCode);
    }

    private static Intent multiSelectIntent(Activity activity, ArrayList<SelectValue> options,
            ArrayList<SelectValue> selected, String title) {
        Intent intent = new Intent(activity, ValueMultiSelectActivity.class);
        intent.putExtra("title", title);
        intent.putParcelableArrayListExtra("values", options);
        intent.putParcelableArrayListExtra("selectedValues", selected);
        return intent;
    }

    public static void startCardReadTypeSetting(Activity activity) {
        activity.startActivity(new Intent(activity, CardReadTypeActivity.class));
    }

    public static void startAccountSetting(Activity activity) {
        activity.startActivityForResult(new Intent(activity, AccountSettingActivity.class), REQUEST_ACCOUNT_SETTING);
    }

    public static void startAbout(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }
}
