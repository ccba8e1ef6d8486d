package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.scenicspot

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.face.BindingFaceListener
import app.session.setAccount
import app.telrodor.TelroDorConfig
import app.telrodor.TelroDorSettings
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.TelroDorBaseFragment
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.CodeInfo
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.FROM_TYPE_ID_CARD
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.FROM_TYPE_SCAN
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.IdCard
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import doorlock.DoorManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import testsupport.useDeviceId
import java.time.Duration

/**
 * The scenic-spot entry gate against the stand-in server: tickets verified by code, by ID card and
 * by a face bound on the spot, the gate opened by the Rona relay (open at once, one person through
 * 2 s later) and each pass logged.
 */
@RunWith(RobolectricTestRunner::class)
class ScenicspotFragmentTest {

    @get:Rule
    val pos = PosServerRule()

    private lateinit var fragment: ScenicspotFragment

    @Before
    fun gate() {
        setAccount("gate-01", "123456")
        useDeviceId("gate-device-01")
        TelroDorSettings.setScanVerification(true)
        DoorManager.switchDoorLockType(2)
    }

    @After
    fun reset() {
        DoorManager.switchDoorLockType(DoorManager.typeNone)
        TelroDorConfig.ticketingDevice = null
        setAccount(null, null)
    }

    /** Shows the gate; 150 ms later it fetches its ticketing device. Settings are read now. */
    private fun start() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fragment = ScenicspotFragment.create()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        awaitMain { TelroDorConfig.ticketingDevice != null }
    }

    private fun text(id: Int) = fragment.requireView().findViewById<TextView>(id).text.toString()

    private fun awaitStatus(text: String) = awaitMain { text(R.id.show_tv) == text }

    /** The relay lets one person through; the pass is logged on the server. */
    private fun onePasses() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        awaitMain { pos.server.records("gatePassLogs").size() == 1 }
    }

    @Test
    fun aKnownTicketCodeOpensTheGateForItsPeopleAndLogsThePass() {
        start()
        fragment.onCodeScanned(CodeInfo(FROM_TYPE_SCAN, "GT20250001", null))
        awaitStatus("验证通过")
        assertEquals("剩余通行人数：2", text(R.id.pass_tv))
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.pass_tv).visibility)

        onePasses()
        val log = pos.server.records("gatePassLogs").single().asJsonObject
        assertEquals("GT20250001", log["passNo"].asString)
        assertEquals(0, log["passType"].asInt)
        assertEquals(6001L, log["deviceUid"].asLong)
        assertEquals("剩余通行人数：1", text(R.id.pass_tv))
    }

    @Test
    fun anUnknownTicketCodeIsRefused() {
        start()
        fragment.onCodeScanned(CodeInfo(FROM_TYPE_SCAN, "GT99999999", null))
        awaitStatus("门票不存在")
        assertEquals("验证失败", ShadowToast.getTextOfLatestToast())
        assertEquals(0, pos.server.records("gatePassLogs").size())
    }

    @Test
    fun anIdCardWithATicketOpensTheGate() {
        TelroDorSettings.setIdCardVerification(true)
        start()
        fragment.onCodeScanned(CodeInfo(FROM_TYPE_ID_CARD, "", IdCard("440101199001011234", "王芳")))
        awaitStatus("验证通过")
        onePasses()
        assertEquals("440101199001011234", pos.server.records("gatePassLogs").single().asJsonObject["passNo"].asString)
    }

    @Test
    fun aTicketNeedingAFaceIsBoundToTheCapturedFaceAndThenPasses() {
        TelroDorSettings.setFaceVerification(true)
        start()
        fragment.onCodeScanned(CodeInfo(FROM_TYPE_SCAN, "GT20250002", null))
        val panel = fragment.requireView().findViewById<View>(R.id.binding_face_fl)
        awaitMain { panel.visibility == View.VISIBLE }
        assertEquals("年卡", text(R.id.ticket_name_tv))
        assertEquals("张伟", text(R.id.ticket_buyer_tv))

        // The preview frame the camera hands over while binding (there is no camera here)
        val capture = TelroDorBaseFragment::class.java.getDeclaredField("bindingFaceLister")
            .apply { isAccessible = true }.get(fragment) as BindingFaceListener
        capture.onResult(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888))
        awaitStatus("验证通过")
        assertEquals(View.GONE, panel.visibility)
        val bound = pos.server.records("faceBindings").single().asJsonObject
        assertEquals("GT20250002", bound["verificationCode"].asString)
        onePasses()
    }

    @Test
    fun anExitGateVerifiesNothingAndLogsEveryoneLeaving() {
        useDeviceId("gate-device-02")
        Pty().use { pty ->
            TelroDorSettings.setDoorLockPath(pty.device)
            DoorManager.switchDoorLockType(1)
            start()
            fragment.onCodeScanned(CodeInfo(FROM_TYPE_SCAN, "GT20250001", null))

            pty.write("EB01AA1555") // one person went through
            awaitMain { pos.server.records("gatePassLogs").size() == 1 }
            // the scanned ticket was not sent for verification: still unused
            assertEquals(0, pos.server.records("gateTickets")[0].asJsonObject["used"].asInt)
            val log = pos.server.records("gatePassLogs").single().asJsonObject
            assertEquals(1, log["passType"].asInt)
            assertEquals(6002L, log["deviceUid"].asLong)
            assertFalse(log.has("passNo"))
            DoorManager.switchDoorLockType(DoorManager.typeNone)
        }
    }
}
