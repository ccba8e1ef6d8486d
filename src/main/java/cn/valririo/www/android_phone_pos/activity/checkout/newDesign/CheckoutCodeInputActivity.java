/*
 * Shows a code entry screen and returns the trimmed text to the caller once it is non-empty.
 */
package cn.valririo.www.android_phone_pos.activity.checkout.newDesign;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import cn.valririo.www.android_phone_pos.base.BaseActivity;
import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * Manual entry of a payment code: returns the typed code as the "data" extra with RESULT_OK;
 * back returns RESULT_CANCELED.
 */
public class CheckoutCodeInputActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_code_input);
        EditText codeEt = findViewById(R.id.code_et);
        findViewById(R.id.ok_btn).setOnClickListener(v -> {
            // Trimming first means input of only spaces becomes empty, so the click is ignored and
            // the screen stays open.
            String code = codeEt.getText().toString().trim();
            if (code.isEmpty()) {
                return;
            }
            Intent data = new Intent();
            // Callers read the code back from the intent under this "data" key, so the key must
            // match on both sides.
            data.putExtra("data", code);
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
