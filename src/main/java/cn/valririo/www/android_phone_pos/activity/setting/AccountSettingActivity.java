package cn.valririo.www.android_phone_pos.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.login.CashierLogin;
import app.session.AppSession;
import app.session.LoginData;
import cn.valririo.www.android_phone_pos.base.BaseActivity;
import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * The account logged in: the store account and the cashier. Log out forgets the login, also the
 * one kept on the device, and returns result 1, on which the settings screen closes too.
 */
public class AccountSettingActivity extends BaseActivity {

    public static final int RESULT_LOGGED_OUT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telrodor_text_info);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.account_setting);
        String text = AppSession.loginAccount.getAccount();
        LoginData cashierData = AppSession.cashierData;
        if (cashierData != null && cashierData.getLoginCashier() != null) {
            text += "\n" + cashierData.getLoginCashier().getName() + "(" + cashierData.getLoginCashier().getJobNumber() + ")";
        }
        ((TextView) findViewById(R.id.info_tv)).setText(text);
        Button logout = findViewById(R.id.confirm_btn);
        logout.setText(R.string.logout);
        logout.setVisibility(View.VISIBLE);
        logout.setOnClickListener(v -> {
            CashierLogin.logout();
            setResult(RESULT_LOGGED_OUT);
            finish();
        });
    }
}
