/*
 * Checks the three pass-mode setting screens, one per store industry (food, scenic spot and
 * training), chosen through the stored industry before each screen is built. Each test drives the
 * rows that open the value picker or the multi-select picker through this package's helpers. It
 * checks that every choice is written to TelroDorSettings at once, and that save finishes the
 * screen only after the screen's required choices are made. Products come from rows written
 * straight into the product table; pass products come from AppSession.passProducts.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.dao.DbHelper
import app.session.AppSession
import app.telrodor.PassType
import app.telrodor.TelroDorSettings
import cn.garravan.valririo.checkout.domain.PassProduct
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.TelroDorSearchActivity
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.mo.Product
import dao.ProductManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class TelroDorPassModeActivitiesTest {

    /**
     * Writes a bare product row with only uid, name, barcode and sellPrice, enough for
     * ProductManager to find it by barcode below.
     */
    private fun addProduct(uid: Long, name: String, barcode: String) {
        DbHelper.getDatabase().insert("product", null, ContentValues().apply {
            put("uid", uid)
            put("name", name)
            put("barcode", barcode)
            put("sellPrice", "12.50")
        })
    }

    @Test
    fun foodScreenStoresCashModeAndTheProductPickedFromTheSearch() {
        setIndustry("food")
        addProduct(11, "午餐套餐", "6901")
        addProduct(12, "晚餐套餐", "6902")
        Robolectric.buildActivity(TelroDorPassModeFoodActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            // No mode yet: save keeps the screen open
            activity.findViewById<View>(R.id.save_btn).performClick()
            assertFalse(activity.isFinishing)

            activity.findViewById<View>(R.id.pass_type_ll).performClick()
            idle()
            // With no search the picker shows the full list, so the row index equals
            // PassType.cash.index(), and the same index is what getPassType returns.
            pickInPicker(activity, PassType.cash.index())
            assertEquals(PassType.cash.index(), TelroDorSettings.getPassType())
            // Cash mode shows the product row, where the fixed-price product is chosen next.
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.product_ll).visibility)

            // The product comes back from the product search as a Product of a stored row
            activity.findViewById<View>(R.id.product_ll).performClick()
            val search = shadowOf(activity).nextStartedActivityForResult
            assertEquals(TelroDorSearchActivity::class.java.name, search.intent.component!!.className)
            // The search is started with target 1000; only the extra is checked here.
            assertEquals(1000, search.intent.getIntExtra("target", 0))
            val stored = ProductManager.getInstance().getProductByBarcode("6902")!!
            // The result is a Product wrapping the stored row with a quantity of one; the setting
            // keeps its barcode, 6902, and the row shows its name.
            shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK,
                Intent().putExtra("product", Product(stored, BigDecimal.ONE)))
            assertEquals("6902", TelroDorSettings.getFixPriceProduct())
            assertEquals("晚餐套餐", activity.findViewById<TextView>(R.id.product_tv).text.toString())

            activity.findViewById<View>(R.id.save_btn).performClick()
            // With a mode and a product chosen, save finishes with RESULT_OK.
            assertTrue(activity.isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        }
    }

    @Test
    fun scenicSpotScreenStoresItsVerificationsAndReader() {
        setIndustry("scenicSpot")
        Robolectric.buildActivity(TelroDorPassModeScenicspotActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            activity.findViewById<View>(R.id.save_btn).performClick()
            // With none of the three verifications on, save only toasts and the screen stays.
            assertEquals("请至少选择一种验证方式", ShadowToast.getTextOfLatestToast())
            assertFalse(activity.isFinishing)

            // Each row toggles its setting on tap and writes it at once, so the settings are read
            // right after the clicks, with face verification left off.
            activity.findViewById<View>(R.id.scan_verification_ll).performClick()
            activity.findViewById<View>(R.id.idcard_verification_ll).performClick()
            assertTrue(TelroDorSettings.isScanVerification())
            assertTrue(TelroDorSettings.isIdCardVerification())
            assertFalse(TelroDorSettings.isFaceVerification())

            // The reader row shows while ID-card verification is on
            activity.findViewById<View>(R.id.idcard_reader_ll).performClick()
            idle()
            // Row 1 of the reader list is stored as idCardValue 1, and its label is shown on the
            // row.
            pickInPicker(activity, 1)
            assertEquals(1, TelroDorSettings.getIdCardValue())
            assertEquals("华视身份证阅读器", activity.findViewById<TextView>(R.id.idcard_reader_tv).text.toString())

            activity.findViewById<View>(R.id.save_btn).performClick()
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun trainingScreenStoresCustomerVerificationWithItsPassProducts() {
        setIndustry("training")
        // Three pass products; the multi-select later picks the first and the third, uids 31 and
        // 33.
        AppSession.passProducts = listOf(
            PassProduct().apply { uid = 31; description = "游泳10次卡" },
            PassProduct().apply { uid = 32; description = "瑜伽月卡" },
            PassProduct().apply { uid = 33; description = "舞蹈季卡" },
        )
        Robolectric.buildActivity(TelroDorPassModeTrainingActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            activity.findViewById<View>(R.id.customer_verification_ll).performClick()
            assertTrue(TelroDorSettings.isCustomerVerification())

            activity.findViewById<View>(R.id.pass_type_ll).performClick()
            idle()
            // PassType.passProductType() is both the picker row and the stored pass type.
            pickInPicker(activity, PassType.passProductType())
            assertEquals(PassType.passProductType(), TelroDorSettings.getPassType())

            // Customer verification in pass-product mode needs the pass products first
            activity.findViewById<View>(R.id.save_btn).performClick()
            assertEquals("请选择验证的次卡", ShadowToast.getTextOfLatestToast())
            // the title bar's back icon leaves through the same checks
            ShadowToast.reset()
            activity.findViewById<View>(R.id.left_iv).performClick()
            assertEquals("请选择验证的次卡", ShadowToast.getTextOfLatestToast())
            assertFalse(activity.isFinishing)

            activity.findViewById<View>(R.id.product_ll).performClick()
            idle()
            val multi = activity.supportFragmentManager.fragments.last { it is TelroDorMultiSelectFragment }
            val list = multi.requireView().findViewById<android.widget.ListView>(R.id.list_view)
            // Tapping rows 0 and 2 toggles them on; confirm stores their uids in list order,
            // comma-joined as 31,33, and the row shows the count of two.
            list.performItemClick(null, 0, 0)
            list.performItemClick(null, 2, 2)
            multi.requireView().findViewById<View>(R.id.confirm_btn).performClick()
            idle()
            assertEquals("31,33", TelroDorSettings.getPassProductUids())
            assertEquals("已选2个", activity.findViewById<TextView>(R.id.product_tv).text.toString())

            // With pass products chosen the earlier check passes, and save finishes with
            // RESULT_OK.
            activity.findViewById<View>(R.id.save_btn).performClick()
            assertTrue(activity.isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        }
    }
}
