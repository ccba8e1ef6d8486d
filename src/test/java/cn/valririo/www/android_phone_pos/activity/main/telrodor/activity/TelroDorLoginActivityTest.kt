/*
 * Tests the gate login screen against the server run by PosServerRule. A blank cashier password is
 * refused locally with a toast. A wrong password brings up the server's error in a warning dialog,
 * and no login is kept. The second test logs in and simulates a restart, and the kept login sends
 * the launcher to the food pass-mode screen; after a logout from account settings, a restart sends
 * it to the login screen. logOut runs after each test so that no session carries into the next
 * one.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity

import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting.TelroDorPassModeFoodActivity
import android.widget.TextView
import app.login.CashierLogin
import app.session.AppSession
import app.session.LoginData
import cn.valririo.www.android_phone_pos.activity.comm.WarningDialogFragment
import cn.valririo.www.android_phone_pos.activity.setting.AccountSettingActivity
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.util.AppSettings
import data.LocalStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.PosServerRule
import testsupport.awaitMain
import testsupport.logIn
import testsupport.typeLogin

@RunWith(RobolectricTestRunner::class)
class TelroDorLoginActivityTest {

    @get:Rule
    val pos = PosServerRule()

    @After
    fun logOut() = CashierLogin.logout()

    /** The app starts again: the session is gone, the application is created anew. */
    private fun restart() {
        // Wiping the account, password and cashier data before onCreate means any login seen
        // afterwards was restored by the application's startup.
        AppSession.loginAccount.account = ""
        AppSession.loginAccount.password = ""
        AppSession.cashierData = LoginData()
        ManagerApp.getInstance().onCreate()
    }

    /** The screen the launcher opens first: the login screen, or null when it shows the gate. */
    private fun launcherOpens(): String? {
        // Points the broker at port 1 on the loopback address, so the remote door connection fails
        // at once.
        AppSettings.putMqttBrokerUrl("tcp://127.0.0.1:1")
        Robolectric.buildActivity(TelroDorMainActivity::class.java).setup().use {
            // Reads the first activity the gate started for a result; null means it started none.
            return shadowOf(it.get()).nextStartedActivityForResult?.intent?.component?.className
        }
    }

    @Test
    fun anEmptyFieldOrAWrongPasswordIsRefused() {
        Robolectric.buildActivity(TelroDorLoginActivity::class.java).setup().use { controller ->
            val screen = controller.get()
            // The cashier password is a single space, which is refused as empty with a toast.
            typeLogin(screen, "gate-01", "123456", "1001", " ")
            assertEquals("请输入收银员密码", ShadowToast.getTextOfLatestToast())

            // The server refuses 654321, and its answer arrives asynchronously, so awaitMain polls
            // the fragments until the warning dialog exists.
            typeLogin(screen, "gate-01", "654321", "1001", "1001")
            var warning: WarningDialogFragment? = null
            awaitMain {
                warning = screen.supportFragmentManager.fragments.filterIsInstance<WarningDialogFragment>().firstOrNull()
                warning != null
            }
            assertEquals("账号或密码错误", warning!!.requireView().findViewById<TextView>(R.id.message_tv).text.toString())
            assertFalse(screen.isFinishing)
            assertFalse(CashierLogin.isLoggedIn())
            // A refused login stores no cashier data locally.
            assertNull(LocalStore.queryCashierData())
        }
    }

    @Test
    fun theKeptLoginStartsTheGateLoggedInUntilTheCashierLogsOut() {
        logIn()
        restart()
        assertEquals("gate-01", AppSession.loginAccount.account)
        assertEquals("1001", AppSession.cashierData.loginCashier.jobNumber)
        assertEquals(TelroDorPassModeFoodActivity::class.java.name, launcherOpens())

        Robolectric.buildActivity(AccountSettingActivity::class.java).setup().use { controller ->
            controller.get().findViewById<TextView>(R.id.confirm_btn).performClick()
            // The confirm button logs out, and the screen reports RESULT_LOGGED_OUT to its caller.
            assertEquals(AccountSettingActivity.RESULT_LOGGED_OUT, shadowOf(controller.get()).resultCode)
        }
        restart()
        assertFalse(CashierLogin.isLoggedIn())
        assertEquals(TelroDorLoginActivity::class.java.name, launcherOpens())
    }
}
