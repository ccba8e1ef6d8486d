package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.scenicspot

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.login.CashierLogin
import app.telrodor.TelroDorConfig
import app.telrodor.TelroDorSettings
import cn.valririo.www.android_phone_pos.activity.comm.QrCodeActivity
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.TelroDorMainActivity
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.TelroDorPopWarning
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.util.ClickThrottle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testsupport.PosServerRule
import testsupport.awaitMain
import testsupport.scanCode
import testsupport.scenicSpotGate
import java.time.Duration

/**
 * Scenic-spot ticket checking with the phone (the function setting "手机扫码验票"), as the
 * launcher shows it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class ScenicspotPhoneFragmentTest {

    @get:Rule
    val pos = PosServerRule()

    private lateinit var controller: ActivityController<TelroDorMainActivity>
    private lateinit var activity: TelroDorMainActivity
    private lateinit var fragment: ScenicspotPhoneFragment

    @Before
    fun phone() {
        scenicSpotGate("gate-device-01")
        TelroDorSettings.setScanVerification(true)
        // the function setting: phone ticket checking (fun_type_items)
        TelroDorSettings.setFunTypeValue(4)
        // forget taps of earlier tests: the scan button drops a tap within 500 ms of the last one
        (ClickThrottle::class.java.getDeclaredField("lastClicks").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        controller = Robolectric.buildActivity(TelroDorMainActivity::class.java).setup()
        activity = controller.get()
        fragment = activity.supportFragmentManager.findFragmentById(R.id.content_fl) as ScenicspotPhoneFragment
    }

    @After
    fun reset() {
        controller.destroy()
        TelroDorConfig.ticketingDevice = null
        CashierLogin.logout()
    }

    /** 150 ms after the gate is shown it fetches its ticketing device. */
    private fun deviceFetched() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        awaitMain { TelroDorConfig.ticketingDevice != null }
    }

    /** Taps the scan button and answers the camera screen with code. */
    private fun scanWithThePhone(code: String) {
        fragment.requireView().findViewById<View>(R.id.phone_scan_ll).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(QrCodeActivity::class.java.name, started.intent.component!!.className)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("qrCode", code))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun awaitPassedCount(): String {
        val result = fragment.requireView().findViewById<View>(R.id.result_ll)
        awaitMain { result.visibility == View.VISIBLE }
        return fragment.requireView().findViewById<TextView>(R.id.pass_num_tv).text.toString()
    }

    @Test
    fun aTicketScannedWithThePhoneShowsThePassedCount() {
        deviceFetched()
        scanWithThePhone("GT20250001")
        assertEquals("验证通过，已通行2人", awaitPassedCount())
    }

    @Test
    fun anUnknownTicketShowsTheServersRefusal() {
        deviceFetched()
        scanWithThePhone("GT99999999")
        awaitMain { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val warning = shadowOf(activity).nextStartedActivityForResult
        assertEquals(TelroDorPopWarning::class.java.name, warning.intent.component!!.className)
        assertEquals("门票不存在", warning.intent.getStringExtra("warning_msg"))
    }

    /**
     * A code read before the gate knows its ticketing device only makes it fetch the device; the
     * codes after it are verified.
     */
    @Test
    fun aCodeReadBeforeTheDeviceIsKnownDoesNotBlockTheNextOnes() {
        scanCode("GT20250001")
        awaitMain { TelroDorConfig.ticketingDevice != null }
        scanCode("GT20250001")
        assertEquals("验证通过，已通行2人", awaitPassedCount())
    }
}
