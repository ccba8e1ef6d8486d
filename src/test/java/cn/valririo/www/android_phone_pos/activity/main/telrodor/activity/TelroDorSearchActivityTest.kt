/*
 * Exercises the product search activity under Robolectric against rows written straight into the
 * local product tables. Each case inserts products, and for target 1006 also passproduct rows
 * linking to them. It then starts the activity with a target extra and types a keyword. It waits
 * out the delayed search by sleeping and then draining the main looper, and only then checks the
 * outcome. A single hit finishes with RESULT_OK and the Product, no hit shows a toast, and
 * clearing the field replaces the list's cursor.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.os.Looper
import android.widget.CursorAdapter
import android.widget.EditText
import android.widget.ListView
import app.dao.DatabaseManager
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.mo.Product
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The product search the pass-mode screens open (target 1000) to pick a product. */
@RunWith(RobolectricTestRunner::class)
class TelroDorSearchActivityTest {

    /**
     * Only uid, name, barcode and sellPrice are set, so every other column keeps its table
     * default; every product gets the same price.
     */
    private fun insertProduct(uid: Long, name: String, barcode: String) {
        DatabaseManager.getDatabase().insert("product", null, ContentValues().apply {
            put("uid", uid)
            put("name", name)
            put("barcode", barcode)
            put("sellPrice", "12.00")
        })
    }

    /**
     * The check runs inside use, so it sees the activity before the controller is closed at the
     * end of the block.
     */
    private fun search(keyword: String, check: (Activity) -> Unit) {
        val intent = Intent().putExtra("target", 1000)
        Robolectric.buildActivity(TelroDorSearchActivity::class.java, intent).setup().use { controller ->
            val activity = controller.get()
            activity.findViewById<EditText>(R.id.keyword_et).setText(keyword)
            // The search runs 200 ms after the last edit, on a timer thread, then on the main thread.
            Thread.sleep(500)
            // The sleep only lets the timer fire; idling the main looper then runs what it posted,
            // so the check sees the finished search.
            shadowOf(Looper.getMainLooper()).idle()
            check(activity)
        }
    }

    @Test
    fun aSingleHitIsReturnedAsTheProduct() {
        // Only the first name contains the keyword, so exactly one hit, uid 2001.
        insertProduct(2001, "自助午餐", "880001")
        insertProduct(2002, "矿泉水", "690001")

        search("自助午餐") { activity ->
            val shadow = shadowOf(activity)
            assertEquals(Activity.RESULT_OK, shadow.resultCode)
            val product = shadow.resultIntent.getSerializableExtra("product") as Product
            assertEquals(2001L, product.sdkProduct.uid)
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun clearingAPassProductSearchClosesItsResultsBeforeListingAll() {
        // Barcodes become 770002003 and 770002004, both containing 77000, and each passproduct row
        // gets uid plus 100 (2103, 2104).
        for (uid in listOf(2003L, 2004L)) {
            insertProduct(uid, "游泳卡$uid", "77000$uid")
            DatabaseManager.getDatabase().insert("passproduct", null, ContentValues().apply {
                put("uid", uid + 100)
                put("productUid", uid)
            })
        }
        // Target 1006 rather than the 1000 that search uses; the passproduct rows above belong to
        // this case.
        val intent = Intent().putExtra("target", 1006)
        Robolectric.buildActivity(TelroDorSearchActivity::class.java, intent).setup().use { controller ->
            val activity = controller.get()
            val field = activity.findViewById<EditText>(R.id.keyword_et)
            field.setText("77000")
            Thread.sleep(500)
            shadowOf(Looper.getMainLooper()).idle()
            val list = activity.findViewById<ListView>(R.id.list_view)
            // The cursor is held here so that it can still be checked as closed after the adapter
            // has moved to another one.
            val found = (list.adapter as CursorAdapter).cursor
            assertEquals(2, found.count)

            // the cleared field lists every product, and the search's rows are let go
            field.setText("")
            // No sleep before this idle: the empty keyword is expected to be handled without
            // waiting for the timer.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(found.isClosed)
            // Two rows because the two products inserted above are the only ones in the table.
            assertEquals(2, (list.adapter as CursorAdapter).count)
        }
    }

    @Test
    fun noHitShowsTheMessageAndKeepsTheScreen() {
        insertProduct(2002, "矿泉水", "690001")

        search("不存在的") { activity ->
            assertEquals("找不到商品", ShadowToast.getTextOfLatestToast())
            assertTrue(!activity.isFinishing)
        }
    }
}
