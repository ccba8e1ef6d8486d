/*
 * Checks TicketingDeviceChecker against the POS server rule. When logged in with a device id set,
 * check returns false, sends a request, and later calls success and stores the device in
 * TelroDorConfig, or calls error. Once a device is stored, check returns true and calls neither
 * callback. When logged out, the error is set before check returns. An unregistered id gives an
 * error naming that id and leaves the stored device null. After each test the device is cleared
 * and the cashier logged out, so every test starts with no device.
 */
package device

import app.login.CommonApiListener
import app.login.CashierLogin
import app.telrodor.TelroDorConfig
import cn.valririo.www.app.ManagerApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.PosServerRule
import testsupport.awaitMain
import testsupport.logIn
import testsupport.useDeviceId

@RunWith(RobolectricTestRunner::class)
class TicketingDeviceCheckerTest {

    @get:Rule
    val pos = PosServerRule()

    /**
     * Records whichever callback fires; done lets awaitMain wait for either one.
     */
    private class Outcome : CommonApiListener {
        var succeeded = false
        var error: String? = null
        val done get() = succeeded || error != null

        override fun success() {
            succeeded = true
        }

        override fun error(msg: String?) {
            error = msg
        }
    }

    @After
    fun forget() {
        TelroDorConfig.ticketingDevice = null
        CashierLogin.logout()
    }

    @Test
    fun theGateFetchesItsTicketingDeviceOnceLoggedIn() {
        logIn()
        useDeviceId("gate-device-01")
        val outcome = Outcome()
        // False here means the device was not known yet and the answer comes later, so the outcome
        // is only read after awaitMain.
        assertFalse(TicketingDeviceChecker.check(ManagerApp.getContext(), outcome))
        awaitMain { outcome.done }
        assertTrue(outcome.succeeded)
        val device = TelroDorConfig.ticketingDevice!!
        assertEquals(6001L, device.uid)
        assertEquals(3001L, device.pointUid)
        assertEquals("1号入园闸机", device.name)

        // Known now: no second request, no callback
        val again = Outcome()
        assertTrue(TicketingDeviceChecker.check(ManagerApp.getContext(), again))
        assertFalse(again.done)
    }

    @Test
    fun notLoggedInOrAnUnregisteredDeviceIsRefused() {
        val loggedOut = Outcome()
        // No request is made while logged out: the error is already set when check returns.
        assertFalse(TicketingDeviceChecker.check(ManagerApp.getContext(), loggedOut))
        assertEquals("账号未登录，请先登录", loggedOut.error)

        logIn()
        useDeviceId("gate-device-99")
        val unknown = Outcome()
        assertFalse(TicketingDeviceChecker.check(ManagerApp.getContext(), unknown))
        awaitMain { unknown.done }
        assertEquals("该设备未登记为检票设备：gate-device-99", unknown.error)
        assertNull(TelroDorConfig.ticketingDevice)
    }
}
