package cn.valririo.www.android_phone_pos.activity.product

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.dao.DatabaseManager
import app.location.ActivityNavigator
import app.session.AppSession
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.awaitMain
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class LabelPrintItemActivityTest {

    private fun storeProduct(uid: Long, name: String, barcode: String, stock: String) {
        DatabaseManager.getDatabase().insert("product", null, ContentValues().apply {
            put("uid", uid)
            put("name", name)
            put("barcode", barcode)
            put("stock", stock)
            put("sellPrice", "3.00")
        })
    }

    @Test
    fun searchedProductsPickedWithACountGoToTheLabelPrint() {
        storeProduct(1, "可乐", "6900000000011", "12")
        storeProduct(2, "可乐零度", "6900000000028", "5")
        storeProduct(3, "雪碧", "6900000000035", "7")

        Robolectric.buildActivity(LabelPrintItemActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val search = activity.findViewById<EditText>(R.id.search_et)
            search.setText("可乐")
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
            awaitMain { (list.adapter?.itemCount ?: 0) == 3 }  // two products and the footer

            // Three labels each instead of one.
            activity.findViewById<android.view.View>(R.id.cancel_tv).performClick()
            val typeRequest = shadowOf(activity).nextStartedActivityForResult
            assertEquals(ActivityNavigator.REQUEST_LABEL_PRINT_TYPE, typeRequest.requestCode)
            shadowOf(activity).receiveResult(typeRequest.intent, Activity.RESULT_OK, Intent().putExtra("type", 1).putExtra("count", "3"))

            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            activity.findViewById<android.view.View>(R.id.confirm_tv).performClick()

            val printRequest = shadowOf(activity).nextStartedActivityForResult
            assertEquals(ActivityNavigator.REQUEST_LABEL_PRINT, printRequest.requestCode)
            assertEquals(LabelPrintActivity::class.java.name, printRequest.intent.component!!.className)
            // In the order they were tapped.
            assertEquals(
                listOf("可乐零度" to BigDecimal(3), "可乐" to BigDecimal(3)),
                AppSession.current.labelPrintProducts.map { it.sdkProduct.name to it.qty }
            )

            shadowOf(activity).receiveResult(printRequest.intent, Activity.RESULT_OK, null)
            assertTrue(activity.isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
            assertTrue(AppSession.current.labelPrintProducts.isEmpty())
        }
    }

    @Test
    fun nothingSelectedIsNotPrinted() {
        Robolectric.buildActivity(LabelPrintItemActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            activity.findViewById<android.view.View>(R.id.confirm_tv).performClick()

            assertEquals(null, shadowOf(activity).nextStartedActivityForResult)
            assertEquals("请选择要打印标签的商品", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        }
    }
}
