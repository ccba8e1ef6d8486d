package cn.valririo.www.android_phone_pos.activity.setting;

import android.view.View;

import cn.valririo.www.android_phone_pos.base.BaseActivity;

/**
 * Base of the settings screens. Leaving by back or the title back asks canSave (whose default
 * asks checkInput) and stays when it says no; otherwise saveSettings (whose default runs
 * saveResult) stores the screen's values and the screen closes. An overlay fragment on the back
 * stack is closed first.
 */
public class BaseSettingActivity extends BaseActivity {

    /** Whether the values may be stored and the screen left. */
    protected boolean canSave() {
        return checkInput();
    }

    /** Stores the screen's values on leaving. */
    protected void saveSettings() {
        saveResult();
    }

    /** Validates the input; false keeps the screen open. */
    protected boolean checkInput() {
        return true;
    }

    /** Sets the screen's result on leaving. */
    protected void saveResult() {
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        if (canSave()) {
            saveSettings();
            finish();
        }
    }

    @Override
    public void onTitleLeftClick(View v) {
        onBackPressed();
    }
}
