/*
 * Checks the gate settings screen of a logged-in cashier. The lock type and serial path rows store
 * each choice in TelroDorSettings, leaving the screen reloads TelroDorConfig and the kept login,
 * and the test-open button drives a serial lock over a pseudo-terminal. The teardown switches the
 * door lock driver to none, so the port opened by the screen or by the reload is released before
 * the next test.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting

import android.app.Activity
import android.view.View
import android.widget.TextView
import android_serialport_api.SerialPortFinder
import app.login.CashierLogin
import app.session.AppSession
import app.telrodor.TelroDorConfig
import app.telrodor.TelroDorSettings
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import doorlock.DoorManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.PosServerRule
import testsupport.Pty
import testsupport.awaitMain
import testsupport.logIn

@RunWith(RobolectricTestRunner::class)
class TelroDorSettingNewActivityTest {

    @get:Rule
    val pos = PosServerRule()

    @Before
    fun setUp() {
        logIn()
    }

    /** Releases the lock driver (its port) the screen or the reload switched to. */
    @After
    fun tearDown() {
        DoorManager.switchDoorLockType(DoorManager.typeNone)
        CashierLogin.logout()
    }

    @Test
    fun chosenLockTypeAndSerialPathAreStoredAndLoadedOnExit() {
        Robolectric.buildActivity(TelroDorSettingNewActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            assertEquals("王芳 1001", activity.findViewById<TextView>(R.id.cashier_tv).text.toString())
            // Before any choice is made, the path row shows /dev/ttysWK0.
            assertEquals("/dev/ttysWK0", activity.findViewById<TextView>(R.id.door_lock_serial_path_tv).text.toString())

            // Searching "串口" shows the two serial locks; the first is type 1
            tap(activity, R.id.the_door_lock_ll)
            // Row 0 is a row of the filtered list, yet type 1 is stored.
            pickInPicker(activity, 0, "串口")
            assertEquals(1, TelroDorSettings.getDoorLockType())
            assertEquals("串口门锁", activity.findViewById<TextView>(R.id.the_door_lock_tv).text.toString())
            assertEquals(View.GONE, activity.findViewById<View>(R.id.gate_more_ll).visibility)

            // The path list is the serial nodes present; with none the row only says so
            val paths = SerialPortFinder().allAvailableDevices
            tap(activity, R.id.door_lock_serial_path_ll)
            if (paths.isEmpty()) {
                assertEquals("没有可用的串口", ShadowToast.getTextOfLatestToast())
            } else {
                // Picks the last shown path and expects it stored and shown unchanged.
                pickInPicker(activity, paths.size - 1)
                assertEquals(paths.last(), TelroDorSettings.getDoorLockPath())
                assertEquals(paths.last(), activity.findViewById<TextView>(R.id.door_lock_serial_path_tv).text.toString())
            }

            // Leaving reloads the settings the gate screen runs on and the kept login, then closes
            // with RESULT_OK
            TelroDorConfig.doorLockType = 0
            activity.findViewById<View>(R.id.left_ll).performClick()
            // Leaving finishes asynchronously, so the test waits for isFinishing before it reads
            // the result.
            awaitMain { activity.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
            assertEquals(1, TelroDorConfig.doorLockType)
            assertEquals("王芳", AppSession.cashierData.loginCashier.name)
        }
    }

    @Test
    fun testOpenOpensTheSerialLockOnItsPort() {
        // The lock is pointed at the pseudo-terminal's device, so the bytes the screen sends can
        // be read from the other end and an answer written back.
        Pty().use { pty ->
            TelroDorSettings.setDoorLockPath(pty.device)
            TelroDorConfig.doorLockType = 1
            Robolectric.buildActivity(TelroDorSettingNewActivity::class.java).setup().use { controller ->
                val activity = controller.get()
                tap(activity, R.id.test_open_tv)
                // SerialDoorLock2's open for one person; the gate answers "left open"
                assertEquals("EB014001AB", pty.read(5))
                Thread.sleep(100)
                pty.write("EB01C0002A")
                awaitMain { ShadowToast.getTextOfLatestToast() == "开门成功" }
            }
            // tearDown runs inside the Pty block, so the lock driver lets go of the port before
            // the pseudo-terminal is closed.
            tearDown()
        }
    }
}
