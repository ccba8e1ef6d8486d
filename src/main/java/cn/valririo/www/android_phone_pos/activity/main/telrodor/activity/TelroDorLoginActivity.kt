package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import app.login.CashierLogin
import app.login.CommonApiListener
import cn.valririo.www.android_phone_pos.base.BaseActivity
import cn.valririo.www.android_phone_pos.telroDorSystem.R

/**
 * The login the gate asks for when none is kept on the device: the store account and its
 * password, the cashier's job number and password. A login the server accepts returns RESULT_OK.
 */
class TelroDorLoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_telrodor_login)
        findViewById<View>(R.id.login_btn).setOnClickListener { login() }
    }

    private fun login() {
        val fields = listOf(R.id.account_et, R.id.password_et, R.id.job_number_et, R.id.cashier_password_et)
            .map { findViewById<EditText>(it) }
        val empty = fields.firstOrNull { it.text.isBlank() }
        if (empty != null) {
            showToast(getString(R.string.login_field_empty, empty.hint))
            return
        }
        val (account, password, jobNumber, cashierPassword) = fields.map { it.text.toString().trim() }
        showLoading()
        CashierLogin.login(this, account, password, jobNumber, cashierPassword, object : CommonApiListener {
            override fun success() {
                dismissLoading()
                setResult(RESULT_OK)
                finish()
            }

            override fun error(msg: String?) {
                dismissLoading()
                showWarning(msg)
            }
        })
    }
}
