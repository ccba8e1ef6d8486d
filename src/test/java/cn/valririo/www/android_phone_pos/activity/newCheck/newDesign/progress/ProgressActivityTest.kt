/*
 * Robolectric tests of the stock-taking progress screen, run against the server PosServerRule
 * provides; the tests read the stock-taking records uploaded to it. Before each test, five
 * products are stored, four in category 41 and one in category 42, and a plan limited to category
 * 41 gets counts for 1001, 1002 and 1003. Each test launches the screen, waits until the commit
 * fragment no longer holds a loading dialog, then either reads the summary list or commits. A
 * commit passes through one or two CommitConfirmActivity dialogs, which confirm runs and answers
 * by hand. The tests then check the server's record, the activity's result and how many
 * product_check rows remain.
 */
package cn.valririo.www.android_phone_pos.activity.newCheck.newDesign.progress

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import app.dao.DbHelper
import app.dao.ProductCkRepository
import checking.StockTakingSession
import cn.garravan.valririo.sync.entity.SyncProductAreaRule
import cn.garravan.valririo.sync.entity.SyncStockTakingPlan
import cn.valririo.www.android_phone_pos.activity.comm.LoadingDialog
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.util.ValueConverter
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testsupport.PosServerRule
import testsupport.StockRows
import testsupport.awaitMain
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class ProgressActivityTest {

    /**
     * A JUnit rule, so its server is set up and torn down around every test.
     */
    @get:Rule
    val pos = PosServerRule()

    /** A category plan started before the stand-in's sales; 1001 counted above its stock, 1002 below, 1003 as it is. */
    @Before
    fun countedPlan() {
        StockRows.product(1001, "矿泉水", "6901234567892", 24, categoryUid = 41)
        StockRows.product(1002, "面包", "6901234567908", 10, categoryUid = 41)
        StockRows.product(1003, "牛奶", "6901234567915", 6, categoryUid = 41)
        StockRows.product(1004, "酸奶", "6901234567922", 3, categoryUid = 41)
        StockRows.product(1005, "毛巾", "6901234567939", 5, categoryUid = 42)
        startPlan(9101)
    }

    @After
    fun noArea() {
        // The area rule is a field of the shared session object, so a test that sets one would
        // carry it into later tests without this reset.
        StockTakingSession.areaRule = null
    }

    /**
     * Makes uid the session's plan with a fixed create time and limits it to category 41. It then
     * adds counts of 30, 7 and 6 for 1001, 1002 and 1003, whose stocks are 24, 10 and 6. 1004
     * stays uncounted, and 1005 is outside the category.
     */
    private fun startPlan(uid: Long) {
        StockTakingSession.setPlan(SyncStockTakingPlan().apply {
            this.uid = uid
            planName = "饮料食品盘点"
            planType = -9999
            createTime = ValueConverter.parseDatetime("2025-02-28 18:00:00")
        })
        StockTakingSession.selectedUids = longArrayOf(41)
        ProductCkRepository.getInstance().let { rows ->
            val product = { productUid: Long -> dao.ProductManager.findProductByUid(productUid)!! }
            rows.addQuantity(uid, -9999, product(1001), BigDecimal(30))
            rows.addQuantity(uid, -9999, product(1002), BigDecimal(7))
            rows.addQuantity(uid, -9999, product(1003), BigDecimal(6))
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The screen, once the plan's sales are fetched. */
    private fun launch(): ActivityController<ProgressActivity> {
        val controller = Robolectric.buildActivity(ProgressActivity::class.java).setup()
        idle()
        // Beyond the looper idle, this waits until the commit fragment no longer holds a
        // LoadingDialog. The fragment is found under its class's simple name as tag, and !! fails
        // the test if it was never added.
        awaitMain { controller.get().supportFragmentManager.findFragmentByTag(CtgAndBrandCommitFragment::class.java.simpleName)!!
            .childFragmentManager.fragments.none { it is LoadingDialog } }
        return controller
    }

    /**
     * Builds each summary row with getView and returns the row's qty_tv text in adapter order, so
     * every row is read even if the list was never laid out.
     */
    private fun summary(activity: Activity): List<String> {
        val list = activity.findViewById<ListView>(R.id.data_ls)
        return (0 until list.adapter.count).map {
            list.adapter.getView(it, null, list).findViewById<TextView>(R.id.qty_tv).text.toString()
        }
    }

    /** Confirms the dialog the commit screen opened, printing the result or not. */
    private fun confirm(activity: Activity, print: Boolean = false) {
        // Takes the next activity the screen started for a result and runs it as
        // CommitConfirmActivity. It sets the print box, presses confirm, and passes the dialog's
        // result code and intent back through receiveResult; without that step the screen never
        // sees the confirmation. nextStartedActivityForResult removes the entry it returns, so two
        // calls answer two dialogs in order.
        val started = shadowOf(activity).nextStartedActivityForResult
        Robolectric.buildActivity(CommitConfirmActivity::class.java, started.intent).setup().use { confirm ->
            confirm.get().findViewById<CheckBox>(R.id.print_cb).isChecked = print
            confirm.get().findViewById<View>(R.id.confirm_btn).performClick()
            shadowOf(activity).receiveResult(started.intent, shadowOf(confirm.get()).resultCode, shadowOf(confirm.get()).resultIntent)
        }
        idle()
    }

    /**
     * Returns the first stockTakings record on the server whose uid matches the plan, or null if
     * there is none.
     */
    private fun uploaded(planUid: Long): JsonObject? =
        pos.server.records("stockTakings").map { it.asJsonObject }.firstOrNull { it.get("uid").asLong == planUid }

    /**
     * Counts every product_check row, for any plan.
     */
    private fun countedRows() = DbHelper.count("product_check", "1=1", null)

    @Test
    fun theSummaryCountsTheStoredRows() {
        // Of the four category-41 products, three are counted. 1001 at 30 is above its stock of
        // 24, 1002 at 7 is below its 10, and 1003 at 6 matches. 1004 is not counted. That gives 4,
        // 3, 1, 1, 1, and then the two sold products.
        launch().use { controller ->
            // plan products, counted, more, less, not counted, sold since the plan started (1001, 1002)
            assertEquals(listOf("4", "3", "1", "1", "1", "2"), summary(controller.get()))
        }
    }

    @Test
    fun aDirectCommitUploadsTheCountsAndClearsTheCache() {
        launch().use { controller ->
            val activity = controller.get()
            activity.findViewById<View>(R.id.direct_commit_btn).performClick()
            // The print flag only ticks the dialog's checkbox; the assertions that follow look
            // only at the upload and the local rows.
            confirm(activity, print = true)
            awaitMain { activity.isFinishing }

            // After the commit, the three counted products are uploaded as items and the uncounted
            // 1004 in its own list. 1005 is outside category 41 and appears in neither list. Every
            // product_check row is deleted afterwards.
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
            val taking = uploaded(9101)!!
            assertEquals(listOf(1001L, 1002L, 1003L), taking.getAsJsonArray("sdkStockTakingItems").map { it.asJsonObject.get("productUid").asLong })
            assertEquals(listOf(1004L), taking.getAsJsonArray("leaveStockTakingProductUids").map { it.asLong })
            assertEquals(0L, countedRows())
        }
    }

    @Test
    fun aZeroCommitSendsTheUncheckedProductsAtZero() {
        launch().use { controller ->
            val activity = controller.get()
            activity.findViewById<View>(R.id.zero_commit_btn).performClick()
            confirm(activity)
            // The second confirm names how many products go to zero
            val second = shadowOf(activity).peekNextStartedActivityForResult()
            assertEquals("将有1个未盘商品库存清零，确定提交吗？", second.intent.getStringExtra("message"))
            confirm(activity)
            awaitMain { activity.isFinishing }

            val items = uploaded(9101)!!.getAsJsonArray("sdkStockTakingItems").map { it.asJsonObject }
            // A zeroed product is told apart from a counted one by operateType 2 and carries
            // newStock 0. The record's zero-count field is 1.
            val zeroed = items.filter { it.get("operateType").asInt == 2 }
            assertEquals(listOf(1004L), zeroed.map { it.get("productUid").asLong })
            assertEquals(0, zeroed[0].get("newStock").asInt)
            assertEquals(1L, uploaded(9101)!!.get("zeroStockTaingQuantity").asLong)
        }
    }

    @Test
    fun aRefusedUploadIsReportedAndTheCountsKept() {
        // The stand-in has plan 7001 committed already
        DbHelper.getDatabase().delete("product_check", null, null)
        // Clearing the rows from the before-test plan first makes the three counts added for 7001
        // the only rows. A count of 3 after the refused commit then shows that none were deleted.
        startPlan(7001)
        launch().use { controller ->
            val activity = controller.get()
            activity.findViewById<View>(R.id.direct_commit_btn).performClick()
            confirm(activity)
            val fragment = activity.supportFragmentManager.findFragmentByTag(CtgAndBrandCommitFragment::class.java.simpleName)!!
            // The refusal shows as the loading dialog's message, not as a toast, so the wait ends
            // once that text appears.
            awaitMain {
                fragment.childFragmentManager.fragments.filterIsInstance<LoadingDialog>().singleOrNull()
                    ?.view?.findViewById<TextView>(R.id.message_tv)?.text?.toString() == "该盘点计划已提交"
            }
            assertFalse(activity.isFinishing)
            assertEquals(3L, countedRows())
            // The record the server holds for 7001 still has a null operateType after the refused
            // commit.
            assertTrue(uploaded(7001)!!.get("operateType").isJsonNull)
        }
    }

    @Test
    fun backFromAProductListAnAreaPlansSummaryShowsTheNewCounts() {
        // An area plan fetches no sales: its counts are all local
        DbHelper.getDatabase().delete("product_check", null, null)
        // With the before-test rows cleared, the count of 30 for 1001 is the only row this area
        // plan has when the screen opens.
        StockTakingSession.areaRule = SyncProductAreaRule().apply { uid = 61 }
        StockTakingSession.setPlan(SyncStockTakingPlan().apply {
            uid = 9102
            planName = "货架盘点"
            planType = -9997
            createTime = ValueConverter.parseDatetime("2025-02-28 18:00:00")
        })
        val rows = ProductCkRepository.getInstance()
        rows.addQuantity(9102, -9997, dao.ProductManager.findProductByUid(1001)!!, BigDecimal(30))
        launch().use { controller ->
            val activity = controller.get()
            val list = activity.findViewById<ListView>(R.id.data_ls)
            // The row as the list shows it, once the list has run any layout it has asked for
            fun shownCounted(): String {
                idle()
                // Measures with the list's own width and height as exact specs and lays it out at
                // the same bounds, so the row views reflect any data change. Child 1 is the
                // counted-products row.
                list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
                list.layout(list.left, list.top, list.right, list.bottom)
                return list.getChildAt(1).findViewById<TextView>(R.id.qty_tv).text.toString()
            }
            assertEquals("1", shownCounted())

            // Opening the counted row starts a product list for a result. A count for 1002 is
            // added while that list is open. Answering the request with RESULT_OK then makes the
            // summary show 2 counted products instead of 1.
            list.performItemClick(list.getChildAt(1), 1, 1)
            rows.addQuantity(9102, -9997, dao.ProductManager.findProductByUid(1002)!!, BigDecimal(7))
            val started = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
            idle()
            assertEquals("2", shownCounted())
        }
    }
}
