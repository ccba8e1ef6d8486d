/*
 * Checks the stocktaking collect screen for task 12 of scheme 11, whose range holds only product
 * 1001. Scans are posted as InputEvent on the bus and the main looper is then idled. Counts are
 * read back from StocktakingSchemeTaskResultDao for that scheme and task. The setup writes the
 * shared CollectingContext instance and two stock products. The teardown resets the scan mode, the
 * range type and the login, since that state outlives each activity.
 */
package cn.valririo.www.android_phone_pos.activity.newCheck.collect

import android.app.Activity
import android.content.ContentValues
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.dao.DbHelper
import app.login.CashierLogin
import app.session.AppConfig
import cn.valririo.www.android_phone_pos.activity.comm.AuthDialogFragment
import cn.valririo.www.android_phone_pos.activity.comm.SimpleWarningDialogFragment
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.InputEvent
import cn.valririo.www.vo.StocktakingSchemeTask
import dao.StocktakingSchemeTaskResultDao
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.PosServerRule
import testsupport.StockRows
import testsupport.logIn

@RunWith(RobolectricTestRunner::class)
class CollectingActivityTest {

    /**
     * One application-wide instance; the task and range set on it here are what the screen reads
     * when it is built.
     */
    private val context = CollectingContext.obtainApplicationInstance()

    @get:Rule
    val pos = PosServerRule()

    @Before
    fun collectTask() {
        context.globals.stocktakingTask = StocktakingSchemeTask().apply {
            schemeUid = 11
            uid = 12
        }
        context.rangeType = "product"
        // Only product 1001 is in range, so scanning 1002 takes the out-of-range path.
        context.rangeUids = listOf(1001L)
        StockRows.product(1001, "矿泉水", "6901234567892", 24)
        StockRows.product(1002, "面包", "6901234567908", 10)
    }

    @After
    fun reset() {
        AppConfig.scanAddMode = 0
        context.rangeType = null
        CashierLogin.logout()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun scan(code: String) {
        // Idling after the post lets the screen handle the event on the main thread before the
        // test reads the result.
        BusProvider.getInstance().post(InputEvent().apply {
            type = 0
            data = code
        })
        idle()
    }

    /**
     * Null when the task has no row for the product; singleOrNull also gives null if more than one
     * row matches.
     */
    private fun storedQuantity(productUid: Long) =
        StocktakingSchemeTaskResultDao.query("schemeUid=11 AND schemeTaskUid=12 AND uid=?", arrayOf("$productUid"))
            .singleOrNull()?.quantity

    @Test
    fun scannedBarcodesAddToTheTaskRowInScopeOnly() {
        // Scan-add mode 1 adds one to the count for each scan, with no quantity screen, so two
        // scans store 2.
        AppConfig.scanAddMode = 1
        Robolectric.buildActivity(CollectingActivity::class.java).setup().use { controller ->
            scan("6901234567892")
            scan("6901234567892")
            // compareTo ignores the stored BigDecimal's scale, so 2.00 and 2 compare as equal.
            assertEquals(0, storedQuantity(1001)!!.compareTo(2.toBigDecimal()))
            assertEquals("矿泉水 已盘 2", controller.get().findViewById<TextView>(R.id.last_tv).text.toString())

            // 面包 is outside the task's range
            scan("6901234567908")
            assertNull(storedQuantity(1002))
            // The toast text ends with a space and is matched exactly.
            assertEquals("该商品不在此次盘点范围 ", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun theCollectScreenReplacesTheCount() {
        // With scan-add mode left at 0, a searched barcode opens ProductCollectActivity instead of
        // adding to the count.
        Robolectric.buildActivity(CollectingActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val barcodeEt = activity.findViewById<EditText>(R.id.barcode_et)
            barcodeEt.setText("6901234567892")
            barcodeEt.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            idle()

            val started = shadowOf(activity).nextStartedActivityForResult
            assertEquals(ProductCollectActivity::class.java.name, started.intent.component!!.className)
            // The collect screen is built from the started intent and its result is handed back by
            // hand, since Robolectric does not deliver results between activities on its own.
            Robolectric.buildActivity(ProductCollectActivity::class.java, started.intent).setup().use { collect ->
                collect.get().findViewById<EditText>(R.id.qty_et).setText("5")
                collect.get().findViewById<View>(R.id.confirm_btn).performClick()
                val result = shadowOf(collect.get())
                shadowOf(activity).receiveResult(started.intent, result.resultCode, result.resultIntent)
            }
            // The stored count is 5, the quantity entered on the collect screen.
            assertEquals(0, storedQuantity(1001)!!.compareTo(5.toBigDecimal()))
        }
    }

    @Test
    fun anUnknownBarcodeOpensOneNotFoundDialogWhichASupervisorLetsAddTheProduct() {
        logIn()
        // A second cashier, job number 8001, whose authUids let it authorise adding a product,
        // which the logged-in cashier may not do.
        DbHelper.getDatabase().insert("cashier", null, ContentValues().apply {
            put("uid", 3)
            put("name", "店长")
            put("jobNumber", "8001")
            put("password", "123456")
            put("authUids", "1393235727077015344")
        })
        Robolectric.buildActivity(CollectingActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            scan("0000")
            // A second unknown code while the dialog is open adds no second dialog: only the one
            // for 0000 remains.
            scan("0001")
            val dialogs = activity.supportFragmentManager.fragments.filterIsInstance<SimpleWarningDialogFragment>()
            assertEquals(1, dialogs.size)
            assertEquals("未找到条码为0000的商品", dialogs[0].requireView().findViewById<TextView>(R.id.message_tv).text)

            // The cashier may not add products: a supervisor authorises it
            dialogs[0].requireView().findViewById<View>(R.id.positive_btn).performClick()
            idle()
            val auth = activity.supportFragmentManager.fragments.filterIsInstance<AuthDialogFragment>().single()
            val authView = auth.requireView()
            authView.findViewById<EditText>(R.id.job_number_et).setText("8001")
            authView.findViewById<EditText>(R.id.password_et).setText("000000")
            authView.findViewById<View>(R.id.positive_btn).performClick()
            // A wrong password keeps the dialog open, shows the error and starts nothing.
            assertEquals("工号或密码错误", authView.findViewById<TextView>(R.id.message_tv).text.toString())
            assertNull(shadowOf(activity).nextStartedActivity)

            authView.findViewById<EditText>(R.id.password_et).setText("123456")
            authView.findViewById<View>(R.id.positive_btn).performClick()
            // The right password starts the product edit screen, carrying the unknown barcode as
            // its extra.
            val productInfo = shadowOf(activity).nextStartedActivity
            assertNotNull(productInfo)
            assertTrue(productInfo.component!!.className.endsWith("ProductEditActivity"))
            assertEquals("0000", productInfo.getStringExtra("barcode"))

            // The dialog closed, so the next unknown code is reported again
            scan("0002")
            val next = activity.supportFragmentManager.fragments.filterIsInstance<SimpleWarningDialogFragment>().single()
            assertEquals("未找到条码为0002的商品", next.requireView().findViewById<TextView>(R.id.message_tv).text)
        }
    }
}
