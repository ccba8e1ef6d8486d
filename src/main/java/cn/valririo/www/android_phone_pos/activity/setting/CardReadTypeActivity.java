package cn.valririo.www.android_phone_pos.activity.setting;

import android.os.Bundle;
import android.widget.TextView;

import cn.valririo.www.android_phone_pos.base.BaseActivity;
import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * How this device reads member cards: the card reader follows the device model (RFID reader on
 * model 4, serial reader on model 2, the USB reader otherwise), so the screen only tells which.
 */
public class CardReadTypeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telrodor_text_info);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.card_read_type);
        ((TextView) findViewById(R.id.info_tv)).setText(R.string.card_read_type_notice);
    }
}
