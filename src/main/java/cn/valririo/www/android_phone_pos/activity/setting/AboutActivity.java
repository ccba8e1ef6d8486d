/*
 * Shows a text screen titled About whose body is the app name and the client version joined by a
 * space.
 */
package cn.valririo.www.android_phone_pos.activity.setting;

import android.os.Bundle;
import android.widget.TextView;

import cn.valririo.www.android_phone_pos.base.BaseActivity;
import cn.valririo.www.android_phone_pos.telroDorSystem.R;
import cn.valririo.www.util.AppVersionInfo;

/**
 * About this app: its name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared text-info layout, also used by the account and card-reader screens; only its
        // title and text change.
        setContentView(R.layout.activity_telrodor_text_info);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.about);
        ((TextView) findViewById(R.id.info_tv)).setText(getString(R.string.app_name) + " " + AppVersionInfo.getClientVersion());
    }
}
