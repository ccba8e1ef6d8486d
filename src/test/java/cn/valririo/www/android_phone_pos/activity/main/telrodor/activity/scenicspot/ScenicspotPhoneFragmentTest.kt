package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.scenicspot

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.session.setAccount
import app.telrodor.TelroDorConfig
import cn.valririo.www.android_phone_pos.activity.comm.QrCodeActivity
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
import testsupport.PosServerRule
import testsupport.awaitMain
import testsupport.useDeviceId
import java.time.Duration

/** Scenic-spot ticket checking with the phone's camera, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ScenicspotPhoneFragmentTest {

    @get:Rule
    val pos = PosServerRule()

    private lateinit var activity: FragmentActivity
    private lateinit var fragment: ScenicspotPhoneFragment

    @Before
    fun phone() {
        setAccount("gate-01", "123456")
        useDeviceId("gate-device-01")
        // forget taps of earlier tests: the scan button drops a tap within 500 ms of the last one
        (ClickThrottle::class.java.getDeclaredField("lastClicks").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fragment = ScenicspotPhoneFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // 150 ms after the view is made the ticketing device is fetched
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        awaitMain { TelroDorConfig.ticketingDevice != null }
    }

    @After
    fun reset() {
        TelroDorConfig.ticketingDevice = null
        setAccount(null, null)
    }

    /** Taps the scan button and answers the camera screen with code. */
    private fun scan(code: String) {
        fragment.requireView().findViewById<View>(R.id.phone_scan_ll).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(QrCodeActivity::class.java.name, started.intent.component!!.className)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("qrCode", code))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @Test
    fun aTicketScannedWithThePhoneIsVerified() {
        scan("GT20250001")
        val result = fragment.requireView().findViewById<View>(R.id.result_ll)
        awaitMain { result.visibility == View.VISIBLE }
        assertEquals("验证通过，已通行2人", fragment.requireView().findViewById<TextView>(R.id.pass_num_tv).text.toString())
    }

    @Test
    fun anUnknownTicketShowsTheServersRefusal() {
        scan("GT99999999")
        awaitMain { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val warning = shadowOf(activity).nextStartedActivityForResult
        assertEquals(TelroDorPopWarning::class.java.name, warning.intent.component!!.className)
        assertEquals("门票不存在", warning.intent.getStringExtra("warning_msg"))
    }
}
