package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import api.ApiConstants
import app.dao.DbHelper
import app.login.ApiClient
import app.login.CashierLogin
import app.session.AppSession
import app.telrodor.TelroDorSettings
import cn.valririo.www.android_phone_pos.activity.main.TelroDorCourseSelectFragment
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.food.FoodFragment
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting.TelroDorPassModeFoodActivity
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.KcmCode
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.PassageMode
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.TicketShow
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.mo.CustomerAttachedInfo
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.InputEvent
import cn.valririo.www.util.AppSettings
import cn.valririo.www.vo.SdkCustomer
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

@RunWith(RobolectricTestRunner::class)
class TelroDorMainActivityTest {

    @get:Rule
    val posServer = PosServerRule()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The training gate's activity, destroyed after the test so that it leaves the bus. */
    private var controller: ActivityController<TelroDorMainActivity>? = null

    @After
    fun destroyGate() {
        controller?.close()
        CashierLogin.logout()
    }

    private fun setIndustry(industry: String) {
        ManagerApp.getContext().getSharedPreferences("app_settings", 0).edit().putString("industry", industry).commit()
        // the remote door control is refused at once instead of looking up the default broker
        AppSettings.putMqttBrokerUrl("tcp://127.0.0.1:1")
    }

    @Test
    fun freshInstallLogsInThenAsksForThePassModeThenShowsTheFoodGate() {
        setIndustry("food")
        Robolectric.buildActivity(TelroDorMainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val login = shadowOf(activity).nextStartedActivityForResult
            assertEquals(TelroDorLoginActivity::class.java.name, login.intent.component!!.className)
            Robolectric.buildActivity(TelroDorLoginActivity::class.java, login.intent).setup().use { screen ->
                typeLogin(screen.get(), "gate-01", "123456", "1001", "1001")
                awaitMain { screen.get().isFinishing }
                assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).resultCode)
            }
            assertEquals("王芳", AppSession.cashierData.loginCashier.name)
            assertEquals("gate-01", AppSession.loginAccount.account)
            assertEquals(listOf("张教练", "李教练"), AppSession.sdkGuiders.map { it.name })
            shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null)
            val started = shadowOf(activity).nextStartedActivityForResult
            assertEquals(TelroDorPassModeFoodActivity::class.java.name, started.intent.component!!.className)
            assertTrue(started.intent.getBooleanExtra("isFrist", false))
            assertNull(activity.supportFragmentManager.findFragmentById(R.id.content_fl))

            // the pass mode screen saved direct opening and came back
            TelroDorSettings.setPassType(0)
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
            idle()
            assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content_fl) is FoodFragment)
        }
    }

    /** A training gate (opening the door) logged in, with the store's pass product 501 (course product 3001). */
    private fun trainingGate(): TelroDorMainActivity {
        setIndustry("training")
        TelroDorSettings.setPassType(0)
        logIn()
        return Robolectric.buildActivity(TelroDorMainActivity::class.java).setup().also { controller = it }.get()
    }

    private fun awaitStarted(activity: Activity): Intent {
        var started: Intent? = null
        awaitMain { shadowOf(activity).nextStartedActivityForResult?.also { started = it.intent } != null }
        return started!!
    }

    @Test
    fun trainingGateLetsAMemberInByTheScannedMemberCode() {
        val activity = trainingGate()
        BusProvider.getInstance().post(InputEvent().apply {
            type = 0
            data = "C0001"
        })
        val started = awaitStarted(activity)
        assertEquals(TelroDorSuccessActivity::class.java.name, started.component!!.className)
        val ticketShow = started.getSerializableExtra("ticketShow") as TicketShow
        assertEquals(PassageMode.MODE_1.value, ticketShow.passageMode)
        assertEquals(8001L, ticketShow.sdkCustomer.uid)
    }

    /** The member's pass products from the server, handed to the course check for the course code of 7101. */
    private fun attendCourse(activity: TelroDorMainActivity) {
        val kcm = KcmCode().apply {
            customerUid = 8001L
            customerPassProductUid = 7101L
        }
        val customer = SdkCustomer().apply {
            uid = 8001L
            name = "李明"
        }
        val params = HashMap<String, Any>(ApiConstants.baseParams)
        params["customerUid"] = 8001L
        ApiClient.postRequest(
            ApiConstants.buildUrl("customer/queryCustomerAttachedInfo"), activity, params,
            CustomerAttachedInfo::class.java, 0, PassProductCallback(activity, "KCM7101", kcm, customer)
        )
    }

    @Test
    fun courseCodeAttendsThePassProductOnceAndThenIsRefused() {
        val activity = trainingGate()
        attendCourse(activity)
        var started = awaitStarted(activity)
        assertEquals(TelroDorSuccessActivity::class.java.name, started.component!!.className)
        val ticketShow = started.getSerializableExtra("ticketShow") as TicketShow
        assertEquals(PassageMode.MODE_3.value, ticketShow.passageMode)
        assertEquals("7101", ticketShow.customerPassproductUid)
        assertEquals("3001", ticketShow.productUid)
        // the page shows the times before this attendance, less its uses
        assertEquals(1, ticketShow.attendanceItem.costCustomerPassProduct.availableTimes)
        assertEquals(0, posServer.server.records("customerPassProducts")[0].asJsonObject.get("availableTimes").asInt)

        // no times left: the server refuses and the gate warns
        attendCourse(activity)
        started = awaitStarted(activity)
        assertEquals(TelroDorPopWarning::class.java.name, started.component!!.className)
        assertEquals("次卡剩余次数不足", started.getStringExtra("warning_msg"))
    }

    @Test
    fun passProductOfSeveralCoursesLetsTheMemberChooseOne() {
        val activity = trainingGate()
        // pass product 501 covers the courses 3001 and 3003 instead of being one product
        val db = DbHelper.getDatabase()
        db.execSQL("UPDATE passproduct SET productUid=0 WHERE uid=501")
        StockRows.product(3001, "游泳课", "KC3001", 0)
        StockRows.product(3003, "跳水课", "KC3003", 0)
        for ((uid, productUid) in listOf(1L to 3001L, 2L to 3003L)) {
            db.insert("passproductitem", null, ContentValues().apply {
                put("uid", uid)
                put("passProductUid", 501L)
                put("productUid", productUid)
            })
        }
        attendCourse(activity)
        var picker: TelroDorCourseSelectFragment? = null
        awaitMain { activity.supportFragmentManager.fragments.filterIsInstance<TelroDorCourseSelectFragment>().firstOrNull()?.also { picker = it } != null }
        idle()
        val list = picker!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(2, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        picker!!.requireView().findViewById<View>(R.id.ok_btn).performClick()

        val started = awaitStarted(activity)
        val ticketShow = started.getSerializableExtra("ticketShow") as TicketShow
        assertEquals("3003", ticketShow.productUid)
        assertEquals(0, posServer.server.records("customerPassProducts")[0].asJsonObject.get("availableTimes").asInt)
    }
}
