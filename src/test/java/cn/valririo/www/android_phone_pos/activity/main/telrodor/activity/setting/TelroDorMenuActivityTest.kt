/*
 * Checks the cashier menu in the cashier function (funTypeValue 0). The header shows the logged-in
 * cashier and the login time, and the grid lists four entries with an open-order badge on the
 * online-order entry. A tapped entry finishes the screen with RESULT_OK and a menu code. The web
 * orders are written straight into the webOrder table before the screen is built, so the badge
 * count comes from the database.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting

import android.app.Activity
import android.content.ContentValues
import android.view.View
import android.widget.GridView
import android.widget.TextView
import app.dao.DbHelper
import app.login.CashierLogin
import app.session.AppSession
import app.telrodor.TelroDorConfig
import cn.valririo.www.util.DateFormatter
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.PosServerRule
import testsupport.logIn

@RunWith(RobolectricTestRunner::class)
class TelroDorMenuActivityTest {

    @get:Rule
    val pos = PosServerRule()

    @After
    fun logOut() = CashierLogin.logout()

    @Test
    fun gridShowsTheOpenOrderBadgeAndReturnsTheChosenEntry() {
        logIn()
        TelroDorConfig.funTypeValue = 0 // 收银: the menu with the ticket history
        for (state in listOf(0, 1, 3, 4)) {
            // Four rows with states 0, 1, 3 and 4; the badge expects 2, the rows in states 0 and
            // 1.
            DbHelper.getDatabase().insert("webOrder", null, ContentValues().apply { put("state", state) })
        }
        Robolectric.buildActivity(TelroDorMenuActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            assertEquals("王芳(1001)", activity.findViewById<TextView>(R.id.name_tv).text.toString())
            // the login's time, "yyyy-MM-dd HH:mm:ss", shown as HH:mm
            val loginTime = AppSession.cashierData.loginDatetime
            // The login time must carry today's date, compared on its first ten characters,
            // yyyy-MM-dd.
            assertTrue(loginTime.startsWith(DateFormatter.getDateTimeStr().substring(0, 10)))
            assertEquals(loginTime.substring(11, 16), activity.findViewById<TextView>(R.id.login_time_tv).text.toString())

            val grid = activity.findViewById<GridView>(R.id.menu_gv)
            val labels = (0 until grid.adapter.count).map {
                // Each cell is built through the adapter's getView, so labels and badges are read
                // without the grid laying out its children.
                grid.adapter.getView(it, null, grid).findViewById<TextView>(R.id.menu_tv).text.toString()
            }
            assertEquals(listOf("交接班", "门票记录", "网店订单", "系统设置"), labels)
            // Orders in states 3 and 4 are closed: two are open
            val orders = grid.adapter.getView(2, null, grid).findViewById<TextView>(R.id.cnt_tv)
            assertEquals("2", orders.text.toString())
            assertEquals(View.VISIBLE, orders.visibility)
            // The shift entry at position 0 has no count, so its badge stays hidden.
            assertEquals(View.GONE, grid.adapter.getView(0, null, grid).findViewById<View>(R.id.cnt_tv).visibility)

            Thread.sleep(600) // the grid drops a second tap within 500 ms
            // Position 1 is 门票记录.
            grid.performItemClick(null, 1, 1)
            assertTrue(activity.isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
            // Position 1 returns menu code 4, so the returned code is not the grid position.
            assertEquals(4, shadowOf(activity).resultIntent.getIntExtra("menu", -1))
        }
    }
}
