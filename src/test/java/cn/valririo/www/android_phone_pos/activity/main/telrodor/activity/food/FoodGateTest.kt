/*
 * Drives the launcher activity as a food gate under Robolectric against the PosServerRule server,
 * feeding it input the way the devices would. Codes arrive as InputEvents posted on the bus, a
 * face frame reaches the fragment's private detection method by reflection, and a serial lock is
 * played through a Pty. A typical test logs in, saves a pass type and starts the activity. It then
 * waits for the next activity the gate starts for a result and checks the TicketShow it carries,
 * or what the server and the local saleTicket table recorded. tearDown puts back the static
 * settings and singletons the tests change, since these outlive a single test.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.food

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.dao.DbHelper
import app.session.AppConfig
import app.telrodor.PassType
import app.telrodor.TelroDorConfig
import app.telrodor.TelroDorSettings
import app.login.CashierLogin
import cn.garravan.valririo.sync.entity.FaceConfigModel
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.TelroDorBaseFragment
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.TelroDorMainActivity
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.TelroDorPopWarning
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.TelroDorScannerFragment
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.TelroDorSuccessActivity
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting.TelroDorMenuActivity
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting.TelroDorSettingNewActivity
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting.pickInPicker
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting.tap
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.PassageMode
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.TicketShow
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.http.faceDetect.FaceController
import cn.valririo.www.http.faceDetect.ValririoOfflineFaceApi
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.InputEvent
import cn.valririo.www.util.AppSettings
import doorlock.DoorManager
import doorlock.SerialDoorLock2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.PosServerRule
import testsupport.logIn
import testsupport.Pty
import testsupport.awaitMain
import java.io.File
import java.math.BigDecimal
import java.time.Duration

/**
 * The canteen gate as the launcher runs it: member codes read by the scanner, members' faces
 * recognised offline, and its lock set in the hub.
 */
@RunWith(RobolectricTestRunner::class)
class FoodGateTest {

    /**
     * A new rule instance per test supplies the server whose records (customers, tickets, faces)
     * the assertions read back.
     */
    @get:Rule
    val posServer = PosServerRule()

    /** The gate's activity, destroyed after the test so that it leaves the bus. */
    private var gate: ActivityController<TelroDorMainActivity>? = null

    /** Releases the gate and the lock driver (its port) a test switched to; later tests' gates have no lock. */
    @After
    fun tearDown() {
        // The null-safe call covers the test that never builds a gate; closing the controller
        // destroys the activity.
        gate?.close()
        // Only one test turns this flag on; resetting it keeps it out of the tests that follow.
        AppConfig.skipDiscountOnOnlinePay = false
        CashierLogin.logout()
        // Both the running driver and the configured type go back to typeNone, so a later gate
        // starts without a lock.
        DoorManager.switchDoorLockType(DoorManager.typeNone)
        TelroDorConfig.doorLockType = DoorManager.typeNone
        // A new FaceConfigModel and an emptied local face library undo what the offline-face test
        // synced.
        FaceController.faceConfigModel = FaceConfigModel()
        ValririoOfflineFaceApi.clearLocalAllFaces()
    }

    /** A food gate logged in whose pass-mode screen saved [passType]; the launcher then shows FoodFragment. */
    private fun foodGate(passType: Int): TelroDorMainActivity {
        // Login comes first; the industry preference and pass type written next are read when the
        // launcher is built below.
        logIn()
        ManagerApp.getContext().getSharedPreferences("app_settings", 0).edit().putString("industry", "food").commit()
        // the remote door control is refused at once instead of looking up the default broker
        AppSettings.putMqttBrokerUrl("tcp://127.0.0.1:1")
        TelroDorSettings.setPassType(passType)
        // The controller is stored before the fragment assertion, so tearDown can still destroy it
        // if that assertion fails.
        val activity = Robolectric.buildActivity(TelroDorMainActivity::class.java).setup().also { gate = it }.get()
        // Idling lets the pending fragment transaction run before content_fl is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content_fl) is FoodFragment)
        return activity
    }

    /** The scanner reads [code]. */
    private fun scan(code: String) = BusProvider.getInstance().post(InputEvent().apply {
        // Only type and data are set; the gate's bus subscriber receives this like any other
        // scanner read.
        type = 0
        data = code
    })

    /**
     * Polls until the activity has a started-for-result intent and returns it; Robolectric removes
     * that entry when it hands it over, so the next call sees the next activity started.
     */
    private fun awaitStarted(activity: Activity): Intent {
        var started: Intent? = null
        awaitMain { shadowOf(activity).nextStartedActivityForResult?.also { started = it.intent } != null }
        return started!!
    }

    @Test
    fun directOpenLetsAKnownMemberInAndRefusesAnUnknownCode() {
        // Direct-open mode, so a known member code goes straight to the success page.
        val activity = foodGate(PassType.directOpenMode())
        scan("C0001")
        var started = awaitStarted(activity)
        assertEquals(TelroDorSuccessActivity::class.java.name, started.component!!.className)
        val ticketShow = started.getSerializableExtra("ticketShow") as TicketShow
        // The ticket is marked MODE_1 and carries the member found for C0001, uid 8001.
        assertEquals(PassageMode.MODE_1.value, ticketShow.passageMode)
        assertEquals(8001L, ticketShow.sdkCustomer.uid)
        // the success page shows the member's balance (李明 has 20.00)
        assertEquals("20.00", ticketShow.balance)

        // the success page closes: the gate takes the next code
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null)
        // An unknown code leads instead to the warning activity, whose message is the
        // missing-customer string.
        scan("C9999")
        started = awaitStarted(activity)
        assertEquals(TelroDorPopWarning::class.java.name, started.component!!.className)
        assertEquals(activity.getString(R.string.hys_customer_not_exist), started.getStringExtra("warning_msg"))
    }

    @Test
    fun theSuccessPageShowsNoSuccessMarkWhenTheDoorFailsToOpen() {
        // a lock type is set but no driver answers, so the opening fails
        TelroDorConfig.doorLockType = 1
        // The page is started on its own with an empty TicketShow, so neither the gate nor a login
        // is involved.
        val page = Intent(ManagerApp.getContext(), TelroDorSuccessActivity::class.java).putExtra("ticketShow", TicketShow())
        Robolectric.buildActivity(TelroDorSuccessActivity::class.java, page).setup().use { controller ->
            val state = controller.get().findViewById<TextView>(R.id.open_state_tv)
            // The failure text is waited for rather than read at once, and only then is the
            // success icon checked as hidden.
            awaitMain { state.text.toString() == controller.get().getString(R.string.door_open_faile) }
            assertEquals(View.GONE, controller.get().findViewById<View>(R.id.open_state_iv).visibility)
        }
    }

    @Test
    fun aMembersFaceInTheSyncedOfflineLibraryOpensTheSuccessPage() {
        logIn()
        // the store chose the offline platform
        awaitMain { FaceController.isValririoOfflineFace() }
        // the face settings' sync
        ValririoOfflineFaceApi.queryAllFaceInfo(null)
        // The server holds one face, so a count of 1 means the sync finished.
        awaitMain { ValririoOfflineFaceApi.getFaceCount() == 1 }
        // The gate is built only after the sync, so its face step starts with the library already
        // filled.
        val activity = foodGate(PassType.directOpenMode())
        // the gate starts the face model with its camera, 500 ms after it shows; the model is not
        // there yet, so it is downloaded from the server and installed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        awaitMain { File(ManagerApp.getContext().filesDir, "facemodel/libpospalface.so").exists() }
        shadowOf(Looper.getMainLooper()).idle()

        // 李明 before the camera: the frame is the image of his face the server holds
        val image = Base64.decode(posServer.server.records("faces")[0].asJsonObject["image"].asString, Base64.DEFAULT)
        // detectP8Bitmap is private on the base fragment, so reflection with isAccessible calls it
        // on the fragment in content_fl.
        TelroDorBaseFragment::class.java.getDeclaredMethod("detectP8Bitmap", Bitmap::class.java).apply { isAccessible = true }
            .invoke(activity.supportFragmentManager.findFragmentById(R.id.content_fl), BitmapFactory.decodeByteArray(image, 0, image.size))
        val started = awaitStarted(activity)
        assertEquals(TelroDorSuccessActivity::class.java.name, started.component!!.className)
        assertEquals(8001L, (started.getSerializableExtra("ticketShow") as TicketShow).sdkCustomer.uid)
        // the captured face is kept for the member
        awaitMain { posServer.server.records("faces").size() == 2 }
        assertEquals("FACE8001", posServer.server.records("faces")[1].asJsonObject["faceId"].asString)
    }

    @Test
    fun productModeChargesTheProductToTheMemberBalanceAndSavesTheTicket() {
        // The product charged per pass, at 2.50.
        DbHelper.getDatabase().insert("product", null, ContentValues().apply {
            put("uid", 4001L)
            put("name", "午餐套餐")
            put("barcode", "TC4001")
            put("sellPrice", "2.50")
        })
        // The fixed-price product is looked up by barcode, which must match the row just inserted.
        TelroDorSettings.setFixPriceProduct("TC4001")
        val activity = foodGate(PassType.productMode())
        // Member C0002 has 3.00, and 3.00 - 2.50 = 0.50 is the balance shown on the success page.
        scan("C0002")
        val started = awaitStarted(activity)
        assertEquals(TelroDorSuccessActivity::class.java.name, started.component!!.className)
        val ticketShow = started.getSerializableExtra("ticketShow") as TicketShow
        // Product mode marks the ticket MODE_4 rather than the MODE_1 of direct open.
        assertEquals(PassageMode.MODE_4.value, ticketShow.passageMode)
        assertEquals("0.50", ticketShow.balance)

        // 王芳 had 3.00; the server took the product's price and keeps the ticket
        val member = posServer.server.records("customers")[1].asJsonObject
        // compareTo is used rather than equals, since BigDecimal equals also compares scale (0.5
        // against 0.50).
        assertEquals(0, BigDecimal("0.50").compareTo(member.get("money").asBigDecimal))
        val ticket = posServer.server.records("tickets")[0].asJsonObject
        assertEquals(8002L, ticket.get("customerUid").asLong)
        assertEquals(4001L, ticket.getAsJsonArray("items")[0].asJsonObject.get("productUid").asLong)
        // The local ticket row shows customer 8002, a total of 2.50, and an uploaded flag of 1.
        DbHelper.getDatabase().rawQuery("SELECT customerUid, totalAmount, uploaded FROM saleTicket", null).use {
            assertTrue(it.moveToFirst())
            assertEquals(8002L, it.getLong(0))
            assertEquals(0, BigDecimal("2.50").compareTo(BigDecimal(it.getString(1))))
            assertEquals(1, it.getInt(2))
        }
    }

    @Test
    fun productModeWithoutItsProductAsksForItAtEveryScan() {
        foodGate(PassType.productMode())
        // A known member and another code get the same prompt, so it shows whatever member is
        // scanned.
        for (code in listOf("C0001", "C0002")) {
            // Resetting first makes the toast read below the one this scan raised, not the
            // previous one's.
            ShadowToast.reset()
            scan(code)
            assertEquals("请先添加商品", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun aMemberPayingTheRestByCodeWithoutTheDiscountIsSavedAtFullPrice() {
        DbHelper.getDatabase().insert("product", null, ContentValues().apply {
            put("uid", 4002L)
            put("name", "自助晚餐")
            put("barcode", "TC4002")
            put("sellPrice", "30.00")
        })
        TelroDorSettings.setFixPriceProduct("TC4002")
        // This flag makes the part paid by code go through without the member discount.
        AppConfig.skipDiscountOnOnlinePay = true
        val activity = foodGate(PassType.productMode())
        // 李明 (20.00, 90% off once) cannot pay 27.00: the rest is paid by code, without the discount
        scan("C0001")
        var scanner: TelroDorScannerFragment? = null
        // The scanner fragment appears only after the balance falls short, so the fragment list is
        // polled until one turns up and it is kept.
        awaitMain { activity.supportFragmentManager.fragments.filterIsInstance<TelroDorScannerFragment>().firstOrNull()?.also { scanner = it } != null }
        val field = scanner!!.requireView().findViewById<EditText>(R.id.keyword_et)
        // The payment code is typed and then submitted with a full Enter press, key down and then
        // key up.
        field.setText("134567890123456789")
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))

        val started = awaitStarted(activity)
        assertEquals(TelroDorSuccessActivity::class.java.name, started.component!!.className)
        val ticketShow = started.getSerializableExtra("ticketShow") as TicketShow
        // The ticket, its single line and the sum of its payments are all the full 30.00, so no
        // discount was applied anywhere.
        assertEquals(0, BigDecimal("30.00").compareTo(ticketShow.totalAmount))
        assertEquals(0, BigDecimal("30.00").compareTo(ticketShow.products.single().amount))
        assertEquals(0, BigDecimal("30.00").compareTo(ticketShow.ticketPayments.sumOf { it.amount }))
    }

    @Test
    fun lockChosenInTheSettingsHubOpensWhenAMemberPasses() {
        // a serial node the hub's path list shows, played by a pty
        Pty("/dev/ttySgate").use { pty ->
            val activity = foodGate(PassType.directOpenMode())
            // long press, the menu's settings entry, then the hub
            activity.findViewById<View>(R.id.settings_entry_tv).performLongClick()
            // The long press starts the menu for a result; answering it with MENU_SETTINGS makes
            // the gate start the settings hub next.
            val menu = shadowOf(activity).nextStartedActivityForResult
            assertEquals(TelroDorMenuActivity::class.java.name, menu.intent.component!!.className)
            shadowOf(activity).receiveResult(menu.intent, Activity.RESULT_OK,
                Intent().putExtra("menu", TelroDorMainActivity.MENU_SETTINGS))
            val settings = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals(TelroDorSettingNewActivity::class.java.name, settings.component!!.className)

            // Robolectric does not start the hub, so it is built from the captured intent and its
            // result is handed back to the gate by hand.
            Robolectric.buildActivity(TelroDorSettingNewActivity::class.java, settings).setup().use { controller ->
                val hub = controller.get()
                tap(hub, R.id.the_door_lock_ll)
                // The first entry of the type picker, expected to read 串口; the path picker is then
                // given the Pty device's position in the serial port list.
                pickInPicker(hub, 0, "串口")
                tap(hub, R.id.door_lock_serial_path_ll)
                pickInPicker(hub, android_serialport_api.SerialPortFinder().allAvailableDevices.indexOf(pty.device))
                // The serial choice is saved as lock type 1 together with the Pty's path.
                assertEquals(1, TelroDorSettings.getDoorLockType())
                assertEquals(pty.device, TelroDorSettings.getDoorLockPath())
                // The back control finishes the hub; its result code is then passed to the gate,
                // which after idling has switched to the serial driver.
                hub.findViewById<View>(R.id.left_ll).performClick()
                awaitMain { hub.isFinishing }
                shadowOf(activity).receiveResult(settings, shadowOf(hub).resultCode, null)
            }
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(DoorManager.getCurrentDriver() is SerialDoorLock2)

            // a member passes: the success page opens the serial lock for one person
            scan("C0001")
            val started = awaitStarted(activity)
            assertEquals(TelroDorSuccessActivity::class.java.name, started.component!!.className)
            // Building the success page is what writes to the port, so the frame is read only once
            // the page is set up.
            Robolectric.buildActivity(TelroDorSuccessActivity::class.java, started).setup().use { page ->
                assertEquals("EB014001AB", pty.read(5))
                // the gate answers "left open"
                Thread.sleep(100)
                // The reply written back is what turns the page's state text to the success
                // string.
                pty.write("EB01C0002A")
                val state = page.get().findViewById<TextView>(R.id.open_state_tv)
                awaitMain { state.text.toString() == page.get().getString(R.string.door_open_success) }
            }
            // Called inside use so that the lock driver lets go of the device before use closes
            // the Pty.
            tearDown()
        }
    }
}
