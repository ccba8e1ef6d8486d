/*
 * Robolectric tests of the checking-mode screen. Each test seeds StockTakingSession with a plan,
 * brands, tags and three stored products through startPlan, then launches the activity, switches
 * its ViewPager to one page and drives that page. A tap or scan is checked twice: on the page's
 * list, and in the row ProductCkRepository stores for the plan, participant and product. startPlan
 * has to run before launch so the session already holds the plan when the activity starts. The
 * main looper is idled after each launch and page switch so that posted work has run before any
 * view or row is read.
 */
package cn.valririo.www.android_phone_pos.activity.newCheck.newDesign.checkMode

import android.os.Looper
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.dao.ProductCkRepository
import checking.StockTakingSession
import cn.garravan.valririo.sync.entity.SyncStockTakingPlan
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.mo.SdkProductBrand
import cn.valririo.www.vo.SdkProductTag
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.InputEvent
import com.journeyapps.barcodescanner.MLCompoundBarcodeView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import testsupport.StockRows

@RunWith(RobolectricTestRunner::class)
class CheckingModeActivityTest {

    /**
     * Runs every task queued on the main looper, so work the screen has posted finishes before the
     * test reads views or the database.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Stores three products. 1001 and 1002 have brand 21 and tag 31, and 1002 has zero stock. 1003
     * has brand 22 and no tag. So brand 21 and tag 31 each match two products, and hiding zero
     * stock leaves one of them.
     */
    private fun startPlan(planType: Int, uid: Long) {
        StockTakingSession.setPlan(SyncStockTakingPlan().apply {
            this.uid = uid
            planName = "盘点"
            this.planType = planType
        })
        StockTakingSession.brands = listOf(SdkProductBrand().apply { this.uid = 21; name = "农夫" })
        StockTakingSession.checkingProductTags = listOf(SdkProductTag().apply { this.uid = 31; name = "饮料" })
        StockRows.product(1001, "矿泉水", "6901234567892", 24, brandUid = 21)
        StockRows.product(1002, "茶饮", "6901234567893", 0, brandUid = 21)
        StockRows.product(1003, "面包", "6901234567908", 10, brandUid = 22)
        StockRows.tag(1001, 31)
        StockRows.tag(1002, 31)
    }

    /**
     * Looks up the stored count for this plan, the session's participant and the product. The
     * result is null if the product was never counted, and singleOrNull also gives null when more
     * than one row matches.
     */
    private fun counted(planUid: Long, productUid: Long) = ProductCkRepository.searchData(
        "planUid=? AND participantUid=? AND uid=?", arrayOf("$planUid", "${StockTakingSession.getParticipantUid()}", "$productUid")
    ).singleOrNull()?.updateStock?.toInt()

    private fun products(page: BaseCheckingFragment): ListView = page.requireView().findViewById(R.id.product_ls)

    /** The rows of a product list, less its end-of-list footer. */
    private fun rows(list: ListView) = list.count - list.footerViewsCount

    /** Taps a row; taps closer than half a second (ClickThrottle, wall clock) are dropped. */
    private fun tap(list: ListView, productUid: Long) {
        // Waits out the throttle window so this tap is not dropped as too close to the last one.
        // The product uid is passed as the row id, and position 0 as the position.
        Thread.sleep(500)
        list.performItemClick(null, 0, productUid)
    }

    /**
     * setup() takes the activity through create, start, resume and visible. The idle that follows
     * lets the first page's posted loading finish.
     */
    private fun launch(): ActivityController<CheckingModeActivity> {
        val controller = Robolectric.buildActivity(CheckingModeActivity::class.java).setup()
        idle()
        return controller
    }

    /**
     * Selects the pager page and idles. It then returns the fragment whose userVisibleHint is set,
     * which is the page now shown; first throws if no page is visible.
     */
    private fun page(activity: CheckingModeActivity, position: Int): BaseCheckingFragment {
        activity.findViewById<ViewPager>(R.id.check_vp).currentItem = position
        idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<BaseCheckingFragment>()
            .first { it.userVisibleHint }
    }

    @Test
    fun theBrandPageListsTheBrandsProductsAndATapCountsOne() {
        startPlan(-9998, 501)
        launch().use { controller ->
            val brandPage = page(controller.get(), 0) as BrandCheckFragment
            val list = products(brandPage)
            // The rows are built straight from the adapter with getView, in list order: 1001, then
            // 1002. 1003 is left out because it has brand 22.
            assertEquals(listOf("矿泉水", "茶饮"), (0 until 2).map { list.adapter.getView(it, null, list).findViewById<TextView>(R.id.name_tv).text.toString() })

            assertEquals(2, rows(list))
            tap(list, 1001)
            // One tap stores a count of 1 for 1001 under plan 501. A row built afterwards shows
            // that count.
            assertEquals(1, counted(501, 1001))
            val row = list.adapter.getView(0, null, list)
            assertEquals("已盘 1", row.findViewById<TextView>(R.id.qty_tv).text.toString())
        }
    }

    @Test
    fun theTagPageListsTheTagsProductsAndHidesZeroStockOnTheSwitch() {
        startPlan(-9995, 502)
        StockTakingSession.brands = emptyList()
        launch().use { controller ->
            val activity = controller.get()
            val tagPage = page(activity, 1) as TagCheckFragment
            assertEquals(2, rows(products(tagPage)))

            // The brand page has no brand selected: the switch reaches it too
            activity.findViewById<CheckBox>(R.id.hide_zero_stock_cb).isChecked = true
            idle()
            val list = products(tagPage)
            // Of the two products with tag 31, 1002 has zero stock, so checking the box takes the
            // list from 2 rows to 1. 1001 stays and can still be counted.
            assertEquals(1, rows(list))
            tap(list, 1001)
            assertEquals(1, counted(502, 1001))
        }
    }

    @Test
    fun aCodeTheCameraReadsIsCountedAndAnUnknownScannedOneReported() {
        startPlan(-9999, 503)
        // The beep after a read plays the app's sound through the media player.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        launch().use { controller ->
            val activity = controller.get()
            val cameraPage = page(activity, 2) as CameraCheckFragment
            val camera = cameraPage.requireView().findViewById<MLCompoundBarcodeView>(R.id.barcode_v)
            // decode hands the code to the barcode view as if the camera had read it.
            // 6901234567908 is the barcode of 1003, so plan 503 gets a count of 1 for it and the
            // checked list gets one row.
            camera.decode("6901234567908")
            assertEquals(1, counted(503, 1003))
            val checked = cameraPage.requireView().findViewById<ListView>(R.id.checked_ls)
            assertEquals(1, checked.adapter.count)

            // The scanner's codes reach the screen as InputEvents
            BusProvider.getInstance().post(InputEvent().apply {
                // Type 0 with a code no stored product has makes the screen show the not-found
                // toast, which names the code.
                type = 0
                data = "0000"
            })
            assertEquals("未找到条码为0000的商品", ShadowToast.getTextOfLatestToast())
        }
    }
}
