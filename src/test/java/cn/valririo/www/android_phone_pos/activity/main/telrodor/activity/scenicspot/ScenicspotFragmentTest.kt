package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.scenicspot

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.login.CashierLogin
import app.telrodor.TelroDorConfig
import app.telrodor.TelroDorSettings
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.TelroDorBaseFragment
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.TelroDorLoginActivity
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.TelroDorMainActivity
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.CodeInfo
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.FROM_TYPE_ID_CARD
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.IdCard
import cn.valririo.www.android_phone_pos.activity.setting.AccountSettingActivity
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import com.google.mlkit.vision.face.Face
import doorlock.DoorManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import testsupport.PosServerRule
import testsupport.Pty
import testsupport.awaitMain
import testsupport.logIn
import testsupport.scanCode
import testsupport.scenicSpotGate
import java.time.Duration

/**
 * The scenic-spot entry gate as the launcher shows it, against the stand-in server: tickets
 * verified by a scanned code, by ID card and by a face bound on the spot (and recognised at the
 * gate's face step later), the gate opened and each pass logged. The gate is the serial one (lock
 * type 1) played by a pty, or the Rona relay (type 2: open at once, one person through 2 s later).
 */
@RunWith(RobolectricTestRunner::class)
class ScenicspotFragmentTest {

    @get:Rule
    val pos = PosServerRule()

    private var pty: Pty? = null
    private var controller: ActivityController<TelroDorMainActivity>? = null
    private lateinit var fragment: ScenicspotFragment

    @Before
    fun gate() {
        scenicSpotGate("gate-device-01")
        // the pass-mode screen's choice: tickets are checked by their code
        TelroDorSettings.setScanVerification(true)
        TelroDorSettings.setDoorLockType(2)
    }

    @After
    fun reset() {
        controller?.destroy()
        DoorManager.switchDoorLockType(DoorManager.typeNone)
        pty?.close()
        TelroDorConfig.ticketingDevice = null
        CashierLogin.logout()
    }

    /** The serial gate on a pty, as the settings screen stores it. */
    private fun serialGate(): Pty {
        val gate = Pty()
        pty = gate
        TelroDorSettings.setDoorLockPath(gate.device)
        TelroDorSettings.setDoorLockType(1)
        return gate
    }

    /**
     * Starts the launcher, which loads the settings and shows the scenic-spot gate; 150 ms later
     * the gate fetches its ticketing device.
     */
    private fun start() {
        controller = Robolectric.buildActivity(TelroDorMainActivity::class.java).setup()
        fragment = controller!!.get().supportFragmentManager.findFragmentById(R.id.content_fl) as ScenicspotFragment
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        awaitMain { TelroDorConfig.ticketingDevice != null }
    }

    private fun view(id: Int) = fragment.requireView().findViewById<TextView>(id)

    private fun text(id: Int) = view(id).text.toString()

    private fun awaitStatus(text: String) = awaitMain { text(R.id.show_tv) == text }

    private fun passLogs() = pos.server.records("gatePassLogs")

    /** The relay lets one person through (2 s after it opens); the pass is logged on the server. */
    private fun onePassesTheRelay(passes: Int = 1) = awaitMain {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        passLogs().size() == passes
    }

    /**
     * The gate's face step given [frame] with a face that fills it, as ML Kit would hand it over
     * (its stand-in finds no face, and there is no camera here).
     */
    private fun faceStep(frame: Bitmap) = TelroDorBaseFragment::class.java
        .getDeclaredMethod("handleFaces", Bitmap::class.java, List::class.java).apply { isAccessible = true }
        .invoke(fragment, frame, listOf(Face(Rect(3, 3, 13, 13))))

    @Test
    fun aKnownTicketCodeOpensTheSerialGateForItsPeopleAndLogsEachPass() {
        val gate = serialGate()
        start()
        scanCode("GT20250001")
        awaitMain { text(R.id.pass_tv) == "剩余通行人数：2" }
        // head EB, device 1, open 0x40, two people, XOR of the four
        assertEquals("EB014002A8", gate.read(5))
        gate.write("EB01C0002A") // open to the left
        awaitMain { ShadowToast.getTextOfLatestToast() == "成人票，请2位通行" }

        gate.write("EB01AA1555") // one passed
        awaitMain { passLogs().size() == 1 }
        assertEquals("剩余通行人数：1", text(R.id.pass_tv))
        gate.write("EB01AA1555") // the second passed
        awaitMain { passLogs().size() == 2 }
        assertEquals(View.GONE, view(R.id.pass_tv).visibility)
        for (log in passLogs()) {
            assertEquals("GT20250001", log.asJsonObject["passNo"].asString)
            assertEquals(0, log.asJsonObject["passType"].asInt)
            assertEquals(6001L, log.asJsonObject["deviceUid"].asLong)
        }
    }

    @Test
    fun withFacesOnATicketThatTimedOutAtTheGateOpensItAgainWhenRescanned() {
        TelroDorSettings.setFaceVerification(true)
        val gate = serialGate()
        start()
        scanCode("GT20250001")
        awaitMain { text(R.id.pass_tv) == "剩余通行人数：2" }
        assertEquals("EB014002A8", gate.read(5))
        gate.write("EB01AA1757") // nobody came
        awaitMain { ShadowToast.getTextOfLatestToast() == "通行超时" }

        // the ticket was used by that check: the gate opens again for its two without a new one
        scanCode("GT20250001")
        var sent = ""
        awaitMain {
            sent += gate.read(5, 10)
            sent.length >= 10
        }
        assertEquals("EB014002A8", sent)
        // nobody again, which ends the open's wait before the next test's gate opens
        ShadowToast.reset()
        gate.write("EB01AA1757")
        awaitMain { ShadowToast.getTextOfLatestToast() == "通行超时" }
    }

    @Test
    fun withFacesACodeScannedWhileARefusedOneIsCheckedIsCheckedNext() {
        TelroDorSettings.setFaceVerification(true)
        start()
        scanCode("GT99999999")
        scanCode("GT20250001")
        awaitStatus("门票不存在")
        onePassesTheRelay()
        assertEquals("GT20250001", passLogs().single().asJsonObject["passNo"].asString)
    }

    @Test
    fun anUnknownTicketCodeShowsTheServersRefusal() {
        start()
        scanCode("GT99999999")
        awaitStatus("门票不存在")
        assertEquals("验证失败", ShadowToast.getTextOfLatestToast())
        assertEquals(0, passLogs().size())
    }

    @Test
    fun anIdCardWithATicketOpensTheGate() {
        TelroDorSettings.setIdCardVerification(true)
        start()
        // as the ID card reader hands a card to the gate (there is no reader here)
        fragment.onCodeScanned(CodeInfo(FROM_TYPE_ID_CARD, "", IdCard("440101199001011234", "王芳")))
        awaitStatus("验证通过")
        onePassesTheRelay()
        assertEquals("440101199001011234", passLogs().single().asJsonObject["passNo"].asString)
    }

    @Test
    fun aTicketNeedingAFaceIsBoundToTheCapturedFaceAndThenPassesAgainByThatFace() {
        TelroDorSettings.setFaceVerification(true)
        start()
        scanCode("GT20250002")
        val panel = fragment.requireView().findViewById<View>(R.id.binding_face_fl)
        awaitMain { panel.visibility == View.VISIBLE }
        assertEquals("年卡", text(R.id.ticket_name_tv))
        assertEquals("张伟", text(R.id.ticket_buyer_tv))
        assertTrue(view(R.id.ticket_name_tv).isShown && view(R.id.ticket_buyer_tv).isShown && view(R.id.face_binding_exit_tv).isShown)

        // the face step, binding, hands the whole frame over
        val face = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)
        faceStep(face)
        awaitStatus("验证通过")
        assertEquals(View.GONE, panel.visibility)
        val bound = pos.server.records("faceBindings").single().asJsonObject
        assertEquals("GT20250002", bound["verificationCode"].asString)
        onePassesTheRelay()

        // the annual card's holder comes again: the face step finds the bound face
        faceStep(face)
        onePassesTheRelay(2)
    }

    @Test
    fun anUnknownFaceAtTheFaceStepIsNotMatched() {
        TelroDorSettings.setFaceVerification(true)
        start()
        faceStep(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) })
        awaitStatus("未匹配到人脸")
        assertEquals(0, passLogs().size())
    }

    @Test
    fun anExitGateVerifiesNothingAndLogsEveryoneLeaving() {
        scenicSpotGate("gate-device-02")
        val gate = serialGate()
        start()
        scanCode("GT20250001")

        gate.write("EB01AA1555") // one person went through
        awaitMain { passLogs().size() == 1 }
        // the scanned ticket was not sent for verification: still unused
        assertEquals(0, pos.server.records("gateTickets")[0].asJsonObject["used"].asInt)
        val log = passLogs().single().asJsonObject
        assertEquals(1, log["passType"].asInt)
        assertEquals(6002L, log["deviceUid"].asLong)
        assertFalse(log.has("passNo"))
    }

    @Test
    fun aLoginAfterALogOutInTheSettingsIsCheckedByTheGateShown() {
        start()
        val gate = controller!!.get()
        gate.findViewById<View>(R.id.settings_entry_tv).performLongClick()
        val menu = shadowOf(gate).nextStartedActivityForResult.intent
        shadowOf(gate).receiveResult(menu, Activity.RESULT_OK, Intent().putExtra("menu", TelroDorMainActivity.MENU_SETTINGS))
        // the hub's account setting logged out
        val settings = shadowOf(gate).nextStartedActivityForResult.intent
        CashierLogin.logout()
        shadowOf(gate).receiveResult(settings, AccountSettingActivity.RESULT_LOGGED_OUT, null)
        val login = shadowOf(gate).nextStartedActivityForResult.intent
        assertEquals(TelroDorLoginActivity::class.java.name, login.component!!.className)

        // logged in again, the gate shown checks the login and fetches its ticketing device anew
        TelroDorConfig.ticketingDevice = null
        logIn()
        shadowOf(gate).receiveResult(login, Activity.RESULT_OK, null)
        assertSame(fragment, gate.supportFragmentManager.findFragmentById(R.id.content_fl))
        awaitMain { TelroDorConfig.ticketingDevice != null }
    }
}
