/*
 * Runs the gate's main activity through its main flows against the server run by PosServerRule.
 * The first test is a fresh install that logs in and then picks the food pass mode. The other
 * tests build training gates through the real general and pass-mode screens and then feed them
 * scans: member codes, course codes in JSON, payment codes and booking codes. trainingGate chains
 * the set-up, and answerList, choose and close answer the screens the gate starts. Each outcome is
 * read from the next activity the gate starts for a result, either a success page carrying a
 * TicketShow or a warning carrying "warning_msg", and from the records the server kept.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dao.DbHelper
import app.login.CashierLogin
import app.session.AppSession
import app.telrodor.PassType
import app.telrodor.TelroDorSettings
import cn.valririo.www.android_phone_pos.activity.main.TelroDorCourseSelectFragment
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.food.FoodFragment
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting.TelroDorGeneralActivity
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting.TelroDorPassModeFoodActivity
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting.TelroDorPassModeTrainingActivity
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting.TelroDorSettingNewActivity
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting.pickInPicker
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting.tap
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.PassageMode
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.TicketShow
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.InputEvent
import cn.valririo.www.util.AppSettings
import cn.valririo.www.vo.SdkCustomerPayMethod
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import testsupport.PosServerRule
import testsupport.logIn
import testsupport.typeLogin
import testsupport.StockRows
import testsupport.awaitMain
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class TelroDorMainActivityTest {

    @get:Rule
    val posServer = PosServerRule()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The training gate's activity, destroyed after the test so that it leaves the bus. */
    private var controller: ActivityController<TelroDorMainActivity>? = null

    /**
     * The controller is closed before the logout, so the gate is gone before the session is
     * cleared for the next test.
     */
    @After
    fun destroyGate() {
        controller?.close()
        CashierLogin.logout()
    }

    private fun setIndustry(industry: String) {
        // commit writes the industry synchronously, so it is in place before any activity built
        // afterwards reads it.
        ManagerApp.getContext().getSharedPreferences("app_settings", 0).edit().putString("industry", industry).commit()
        // the remote door control is refused at once instead of looking up the default broker
        AppSettings.putMqttBrokerUrl("tcp://127.0.0.1:1")
    }

    @Test
    fun freshInstallLogsInThenAsksForThePassModeThenShowsTheFoodGate() {
        setIndustry("food")
        Robolectric.buildActivity(TelroDorMainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            // With no login kept, the gate's first step is to start the login screen for a result.
            val login = shadowOf(activity).nextStartedActivityForResult
            assertEquals(TelroDorLoginActivity::class.java.name, login.intent.component!!.className)
            Robolectric.buildActivity(TelroDorLoginActivity::class.java, login.intent).setup().use { screen ->
                typeLogin(screen.get(), "gate-01", "123456", "1001", "1001")
                // The login finishes off the main thread; awaitMain waits until the screen closes
                // itself with RESULT_OK.
                awaitMain { screen.get().isFinishing }
                assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).resultCode)
            }
            assertEquals("王芳", AppSession.cashierData.loginCashier.name)
            assertEquals("gate-01", AppSession.loginAccount.account)
            // The guider list is loaded into the session along with the login.
            assertEquals(listOf("张教练", "李教练"), AppSession.sdkGuiders.map { it.name })
            // Only after the login result does the gate ask for the pass mode, flagged "isFrist",
            // and it shows no fragment in content_fl yet.
            shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null)
            val started = shadowOf(activity).nextStartedActivityForResult
            assertEquals(TelroDorPassModeFoodActivity::class.java.name, started.intent.component!!.className)
            assertTrue(started.intent.getBooleanExtra("isFrist", false))
            assertNull(activity.supportFragmentManager.findFragmentById(R.id.content_fl))

            // the pass mode screen saved direct opening and came back
            TelroDorSettings.setPassType(0)
            // The pass type is stored first, and the result handed back afterwards, so the gate
            // chooses its fragment from the stored type 0 and shows FoodFragment.
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
            idle()
            assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content_fl) is FoodFragment)
        }
    }

    /**
     * A training gate logged in whose general screen chose [function] (its row in the training
     * list: 0 开门, 1 通行商品, 2 扫码+次卡, 3 扫码; [general] makes more choices there), then set
     * up by [passMode] on the pass-mode screen the launcher opens first.
     */
    private fun trainingGate(function: Int, general: (TelroDorGeneralActivity) -> Unit = {}, passMode: (TelroDorPassModeTrainingActivity) -> Unit): TelroDorMainActivity {
        setIndustry("training")
        logIn()
        // On the general screen, fun_ll opens a list screen, and answerList picks the function row
        // and returns the choice.
        Robolectric.buildActivity(TelroDorGeneralActivity::class.java).setup().use {
            it.get().findViewById<View>(R.id.fun_ll).performClick()
            answerList(it.get(), function)
            general(it.get())
        }
        // The controller is kept so that destroyGate closes the gate after the test.
        val gate = Robolectric.buildActivity(TelroDorMainActivity::class.java).setup().also { controller = it }.get()
        // Having logged in, the gate's first request is the training pass-mode screen, whose
        // intent is filled and answered below.
        val started = shadowOf(gate).nextStartedActivityForResult.intent
        Robolectric.buildActivity(TelroDorPassModeTrainingActivity::class.java, started).setup().use {
            passMode(it.get())
            // Saving must finish the screen; if it stays open, the chosen settings were not
            // accepted.
            it.get().findViewById<View>(R.id.save_btn).performClick()
            assertTrue(it.get().isFinishing)
        }
        shadowOf(gate).receiveResult(started, Activity.RESULT_OK, null)
        // the gate is shown, the pass-mode screen is not asked for again
        assertNull(shadowOf(gate).nextStartedActivityForResult)
        return gate
    }

    /** Taps on the pass-mode screen: each view, or a row [index] of the picker it opens. */
    private fun choose(screen: TelroDorPassModeTrainingActivity, id: Int, index: Int? = null) {
        screen.findViewById<View>(id).performClick()
        idle()
        // A picker row is chosen only when an index is given; otherwise the tap alone toggles or
        // opens the view.
        index?.let { pickInPicker(screen, it) }
    }

    /** The list screen [screen] started: taps [row] (and confirms a multiple choice) and hands back its answer. */
    @Suppress("UNCHECKED_CAST")
    private fun answerList(screen: Activity, row: Int) {
        // The class of the started screen is resolved from its intent, so any list screen the gate
        // or the general screen opens can be answered.
        val started = shadowOf(screen).nextStartedActivityForResult.intent
        Robolectric.buildActivity(Class.forName(started.component!!.className) as Class<Activity>, started).setup().use {
            it.get().findViewById<ListView>(R.id.list_view).performItemClick(null, row, row.toLong())
            // The nullable lookup lets a list without confirm_btn pass through with the row tap
            // alone.
            it.get().findViewById<View?>(R.id.confirm_btn)?.performClick()
            // The list screen's own result code and intent go back unchanged to the screen that
            // started it.
            shadowOf(screen).receiveResult(started, shadowOf(it.get()).resultCode, shadowOf(it.get()).resultIntent)
        }
    }

    /** The scanner reads [code]. */
    private fun scan(code: String) = BusProvider.getInstance().post(InputEvent().apply {
        // Type 0 is the event the gate takes as a scan; the first training test posts type 1, a
        // card read, to show that card reads are ignored there.
        type = 0
        data = code
    })

    private fun awaitStarted(activity: Activity): Intent {
        var started: Intent? = null
        // Each poll reads and removes the next started activity, so the intent is kept the first
        // time one appears.
        awaitMain { shadowOf(activity).nextStartedActivityForResult?.also { started = it.intent } != null }
        return started!!
    }

    /** The page [activity] opened (the success page or a warning) closes. */
    private fun close(activity: Activity, page: Intent) {
        // Answers the page with RESULT_OK through the gate's result path, as the page would when
        // it closes.
        shadowOf(activity).receiveResult(page, Activity.RESULT_OK, null)
    }

    @Test
    fun trainingGateLetsAMemberInByTheScannedMemberCode() {
        // Function 0 (开门) with scan verification and a pass-product type.
        val activity = trainingGate(0) {
            choose(it, R.id.scan_verification_ll)
            choose(it, R.id.pass_type_ll, PassType.passProductType())
        }
        // card reads are not taken (刷卡 is off)
        BusProvider.getInstance().post(InputEvent().apply {
            type = 1
            data = "C0002"
        })
        scan("C0001")
        val started = awaitStarted(activity)
        // Member code C0001 belongs to customer 8001, who gets through in MODE_1.
        assertEquals(TelroDorSuccessActivity::class.java.name, started.component!!.className)
        val ticketShow = started.getSerializableExtra("ticketShow") as TicketShow
        assertEquals(PassageMode.MODE_1.value, ticketShow.passageMode)
        assertEquals(8001L, ticketShow.sdkCustomer.uid)
    }

    /** 通行商品 with 验证次卡: members scan their codes; the store's pass product 501 (course 3001) is chosen, and 张教练. */
    private fun passProductGate() = trainingGate(1) {
        // Customer and scan verification are both ticked, and row 0 is chosen in both the product
        // picker and the scan-guider picker.
        choose(it, R.id.customer_verification_ll)
        choose(it, R.id.scan_verification_ll)
        choose(it, R.id.pass_type_ll, PassType.passProductType())
        choose(it, R.id.product_ll, 0)
        choose(it, R.id.scan_guider_ll, 0)
    }

    @Test
    fun memberHoldingAChosenPassProductAttendsItsCourseAndOneWithoutIsRefused() {
        val activity = passProductGate()
        // C0001 holds customer pass product 7101 for product 501, whose course is 3001, so the
        // pass is in MODE_3.
        scan("C0001")
        val started = awaitStarted(activity)
        assertEquals(TelroDorSuccessActivity::class.java.name, started.component!!.className)
        val ticketShow = started.getSerializableExtra("ticketShow") as TicketShow
        assertEquals(PassageMode.MODE_3.value, ticketShow.passageMode)
        assertEquals("7101", ticketShow.customerPassproductUid)
        assertEquals("3001", ticketShow.productUid)
        // the page shows the times before this attendance, less its uses
        assertEquals(1, ticketShow.attendanceItem.costCustomerPassProduct.availableTimes)
        // The server's copy of the card drops to 0 after this one use.
        assertEquals(0, posServer.server.records("customerPassProducts")[0].asJsonObject.get("availableTimes").asInt)
        // The guider chosen at row 0 on the pass-mode screen is recorded with the attendance as
        // uid 901.
        assertEquals(901L, posServer.server.records("passProductAttendances")[0].asJsonObject.get("guiderUid").asLong)
        close(activity, started)

        // 王芳 holds no pass product
        scan("C0002")
        val warning = awaitStarted(activity)
        assertEquals(TelroDorPopWarning::class.java.name, warning.component!!.className)
        // The warning ends with the member's name.
        assertEquals("匹配不到课程，请联系工作人员:王芳", warning.getStringExtra("warning_msg"))
    }

    @Test
    fun passProductOfSeveralCoursesLetsTheMemberChooseOne() {
        val activity = passProductGate()
        // pass product 501 covers the courses 3001 and 3003 instead of being one product
        val db = DbHelper.getDatabase()
        // With productUid 0, pass product 501 no longer names one course, so its courses come from
        // the passproductitem rows added below.
        db.execSQL("UPDATE passproduct SET productUid=0 WHERE uid=501")
        StockRows.product(3001, "游泳课", "KC3001", 0)
        StockRows.product(3003, "跳水课", "KC3003", 0)
        // Links pass product 501 to the two courses, 3001 and 3003.
        for ((uid, productUid) in listOf(1L to 3001L, 2L to 3003L)) {
            db.insert("passproductitem", null, ContentValues().apply {
                put("uid", uid)
                put("passProductUid", 501L)
                put("productUid", productUid)
            })
        }
        scan("C0001")
        var picker: TelroDorCourseSelectFragment? = null
        // The course picker appears asynchronously after the scan, so awaitMain polls the
        // fragments until it exists.
        awaitMain { activity.supportFragmentManager.fragments.filterIsInstance<TelroDorCourseSelectFragment>().firstOrNull()?.also { picker = it } != null }
        idle()
        val list = picker!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(2, list.adapter!!.itemCount)
        // Position 1 is the second course, and the ticket below carries productUid 3003.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        picker!!.requireView().findViewById<View>(R.id.ok_btn).performClick()

        val started = awaitStarted(activity)
        val ticketShow = started.getSerializableExtra("ticketShow") as TicketShow
        assertEquals("3003", ticketShow.productUid)
        // Picking between courses still uses the card only once: its times drop to 0.
        assertEquals(0, posServer.server.records("customerPassProducts")[0].asJsonObject.get("availableTimes").asInt)
    }

    @Test
    fun scannedCourseCodeOfAnAcceptedPassCardIsAttendedOnce() {
        // Function 2 (扫码+次卡), and on the general screen row 0 makes 501 the accepted pass card.
        val activity = trainingGate(2, general = {
            // the pass card 501 is the one accepted
            it.findViewById<View>(R.id.pass_product_ll).performClick()
            answerList(it, 0)
            assertEquals("501", TelroDorSettings.getUsePassProduct())
        }) {
            choose(it, R.id.scan_verification_ll)
            choose(it, R.id.pass_type_ll, PassType.passProductType())
        }
        // A course code is JSON naming the customer and the customer pass product; 7101 is the
        // card that 8001 holds.
        val courseCode = "{\"customerUid\":8001,\"customerPassProductUid\":7101}"
        scan(courseCode)
        var started = awaitStarted(activity)
        assertEquals(TelroDorSuccessActivity::class.java.name, started.component!!.className)
        assertEquals("7101", (started.getSerializableExtra("ticketShow") as TicketShow).customerPassproductUid)
        close(activity, started)

        // no times left: the server refuses and the gate warns
        scan(courseCode)
        started = awaitStarted(activity)
        // The card has no times left after one use, so the server's refusal comes back as the
        // warning text.
        assertEquals("次卡剩余次数不足", started.getStringExtra("warning_msg"))
        close(activity, started)

        // a pass product the member doesn't hold
        scan("{\"customerUid\":8001,\"customerPassProductUid\":7199}")
        started = awaitStarted(activity)
        // The warning repeats the raw scanned text after the colon.
        assertEquals("匹配不到课程，请联系工作人员:{\"customerUid\":8001,\"customerPassProductUid\":7199}", started.getStringExtra("warning_msg"))
    }

    @Test
    fun verifiedProductIsChargedToTheBalanceAndTheRestToThePaymentCode() {
        // Product 3001 costs 30.00, and the member's balance of 20.00 covers only part of it.
        DbHelper.getDatabase().insert("product", null, ContentValues().apply {
            put("uid", 3001L)
            put("name", "游泳课10次卡")
            put("barcode", "KC3001")
            put("sellPrice", "30.00")
        })
        val activity = trainingGate(1) {
            choose(it, R.id.customer_verification_ll)
            choose(it, R.id.scan_verification_ll)
            // A product type, not a pass-product type, with row 0 from the guider_ll picker rather
            // than scan_guider_ll.
            choose(it, R.id.pass_type_ll, PassType.productType())
            choose(it, R.id.product_ll, 0)
            choose(it, R.id.guider_ll, 0)
        }
        // 李明 has 20.00: the payment code pays the other 10.00
        scan("C0001")
        var scanner: TelroDorScannerFragment? = null
        awaitMain { activity.supportFragmentManager.fragments.filterIsInstance<TelroDorScannerFragment>().firstOrNull()?.also { scanner = it } != null }
        idle()
        // 30.00 less the 20.00 balance leaves 10.00 shown on the scanner.
        assertEquals("¥10.00", scanner!!.requireView().findViewById<TextView>(R.id.product_price_tv).text.toString())
        val field = scanner!!.requireView().findViewById<EditText>(R.id.keyword_et)
        field.setText("134567890123456789")
        // Only an Enter key-up is sent, and that alone submits the code.
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))

        val started = awaitStarted(activity)
        assertEquals(TelroDorSuccessActivity::class.java.name, started.component!!.className)
        val ticketShow = started.getSerializableExtra("ticketShow") as TicketShow
        assertEquals(PassageMode.MODE_4.value, ticketShow.passageMode)
        // compareTo ignores scale, so "0.00" on the server counts as zero: the whole balance was
        // used.
        assertEquals(0, BigDecimal.ZERO.compareTo(posServer.server.records("customers")[0].asJsonObject.get("money").asBigDecimal))
        // The payment code's balance on the server reads 40 after the 10.00 charge.
        assertEquals(0, BigDecimal("40").compareTo(posServer.server.records("payCodes")[0].asJsonObject.get("balance").asBigDecimal))
        val payments = posServer.server.records("tickets")[0].asJsonObject.getAsJsonArray("payments")
        // The ticket holds two payments in this order: pay method code 2 first, then CODE_WECHAT.
        assertEquals(listOf(2, SdkCustomerPayMethod.CODE_WECHAT), payments.map { it.asJsonObject.get("payMethodCode").asInt })
    }

    @Test
    fun scanFunctionChosenOnTheGeneralScreenOfTheSettingsOpensForABookingCodeOnce() {
        // only 扫码验证 ticked, no pass type
        val activity = trainingGate(0) { choose(it, R.id.scan_verification_ll) }
        // long press, the menu's settings entry, the hub's general row: its function 扫码
        activity.findViewById<View>(R.id.settings_entry_tv).performLongClick()
        // The long press starts the menu for a result, and answering with MENU_SETTINGS makes the
        // gate start the settings hub.
        val menu = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(menu, Activity.RESULT_OK, Intent().putExtra("menu", TelroDorMainActivity.MENU_SETTINGS))
        val settings = shadowOf(activity).nextStartedActivityForResult.intent
        Robolectric.buildActivity(TelroDorSettingNewActivity::class.java, settings).setup().use { controller ->
            val hub = controller.get()
            tap(hub, R.id.general_tv)
            Robolectric.buildActivity(TelroDorGeneralActivity::class.java, shadowOf(hub).nextStartedActivityForResult.intent).setup().use {
                it.get().findViewById<View>(R.id.fun_ll).performClick()
                // Row 3 of the function list is 扫码.
                answerList(it.get(), 3)
                assertEquals("扫码", it.get().findViewById<TextView>(R.id.fun_tv).text.toString())
            }
            // left_ll closes the hub, and the result code it set is handed to the gate unchanged.
            hub.findViewById<View>(R.id.left_ll).performClick()
            awaitMain { hub.isFinishing }
            shadowOf(activity).receiveResult(settings, shadowOf(hub).resultCode, null)
        }
        // A booking code is accepted the first time and opens the success page.
        scan("YC20250001")
        var started = awaitStarted(activity)
        assertEquals(TelroDorSuccessActivity::class.java.name, started.component!!.className)
        close(activity, started)

        // a booking opens once; one the server doesn't know is refused
        scan("YC20250001")
        started = awaitStarted(activity)
        assertEquals("预约已核销", started.getStringExtra("warning_msg"))
        close(activity, started)
        // A booking the server doesn't know is refused with its own warning.
        scan("YC20259999")
        started = awaitStarted(activity)
        assertEquals("预约不存在", started.getStringExtra("warning_msg"))
    }
}
