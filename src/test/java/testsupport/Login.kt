package testsupport

import android.app.Activity
import android.view.View
import android.widget.EditText
import app.login.CashierLogin
import app.login.CommonApiListener
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.app.ManagerApp

/**
 * Logs in through the app's login with the stand-in server's store account gate-01 and its
 * cashier 1001 (王芳); the server (PosServerRule) must be running. CashierLogin.logout() undoes it,
 * which tests do afterwards: the session is static and outlives a test.
 */
fun logIn() {
    var refusal: String? = null
    var done = false
    CashierLogin.login(ManagerApp.getContext(), "gate-01", "123456", "1001", "1001", object : CommonApiListener {
        override fun success() {
            done = true
        }

        override fun error(msg: String?) {
            refusal = msg
            done = true
        }
    })
    awaitMain { done }
    check(refusal == null) { "login refused: $refusal" }
}

/** Types the four fields of the login screen and presses its login button. */
fun typeLogin(screen: Activity, account: String, password: String, jobNumber: String, cashierPassword: String) {
    screen.findViewById<EditText>(R.id.account_et).setText(account)
    screen.findViewById<EditText>(R.id.password_et).setText(password)
    screen.findViewById<EditText>(R.id.job_number_et).setText(jobNumber)
    screen.findViewById<EditText>(R.id.cashier_password_et).setText(cashierPassword)
    screen.findViewById<View>(R.id.login_btn).performClick()
}
