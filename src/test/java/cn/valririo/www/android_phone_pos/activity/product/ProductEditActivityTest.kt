/*
 * Robolectric tests of the product edit form for a stored product. Before each test, the
 * product-tag setting is turned on, and product 1001 with supplier 11, two suppliers and two
 * brands are inserted directly into the database; initAfterLogin runs after those inserts. A test
 * opens the form for productUid 1001, taps a row to start a picker, and uses pick to run that
 * picker from the started intent and hand its result back. Pressing right_btn then either finishes
 * with the edited SdkProduct as the result, or keeps the form open on bad input.
 */
package cn.valririo.www.android_phone_pos.activity.product

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import app.dao.DatabaseManager
import cn.valririo.www.android_phone_pos.activity.comm.SelectValueActivity
import cn.valririo.www.android_phone_pos.activity.comm.SupplierSelectActivity
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.vo.SdkProduct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProductEditActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Puts every value as its string form, uids included, into the row.
     */
    private fun insert(table: String, vararg values: Pair<String, Any>) {
        DatabaseManager.getDatabase().insert(table, null, ContentValues().apply {
            for ((key, value) in values) put(key, value.toString())
        })
    }

    @Before
    fun storeProductSuppliersAndBrands() {
        // Brand and tag rows show when the store uses product tags.
        app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putBoolean("productTag", true).commit()
        insert("product", "uid" to 1001, "name" to "矿泉水", "barcode" to "6901234567892", "supplierUid" to 11)
        insert("supplier", "uid" to 11, "name" to "老供应商")
        insert("supplier", "uid" to 12, "name" to "新供应商")
        insert("productBrand", "uid" to 21, "name" to "可口")
        insert("productBrand", "uid" to 22, "name" to "百事")
        ManagerApp.getInstance().initAfterLogin()
    }

    private fun openForm() = Robolectric.buildActivity(
        ProductEditActivity::class.java, Intent(app, ProductEditActivity::class.java).putExtra("productUid", 1001L)
    ).setup()

    /** Runs the picker the form started and hands its result back to the form's host. */
    private fun pick(host: Activity, picker: Class<out Activity>, position: Int, confirm: Boolean) {
        // Checks that the form started the expected picker, then runs that picker from the same
        // intent. Position 1 is the second list row, which is supplier 12 and brand 22 in these
        // tests. The supplier picker returns on the item click alone, while the brand picker also
        // needs confirm_tv, as the confirm flag chooses.
        val request = shadowOf(host).nextStartedActivityForResult
        assertEquals(picker.name, request.intent.component!!.className)
        Robolectric.buildActivity(picker, request.intent).setup().use { controller ->
            val screen = controller.get()
            shadowOf(screen.findViewById<ListView>(R.id.list_lv)).performItemClick(position)
            if (confirm) screen.findViewById<View>(R.id.confirm_tv).performClick()
            shadowOf(host).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        }
    }

    @Test
    fun aSupplierAndABrandPickedForAStoredProductAreWrittenIntoIt() {
        openForm().use { controller ->
            val activity = controller.get()
            assertEquals("老供应商", activity.findViewById<TextView>(R.id.supplier_tv).text.toString())

            activity.findViewById<View>(R.id.supplier_ll).performClick()
            pick(activity, SupplierSelectActivity::class.java, 1, false)
            activity.findViewById<View>(R.id.brand_ll).performClick()
            pick(activity, SelectValueActivity::class.java, 1, true)

            assertEquals("新供应商", activity.findViewById<TextView>(R.id.supplier_tv).text.toString())
            assertEquals("百事", activity.findViewById<TextView>(R.id.brand_tv).text.toString())

            activity.findViewById<View>(R.id.right_btn).performClick()
            // The result carries the whole product as a Serializable extra under sdkProduct. It
            // keeps uid 1001 and holds the picked supplier and brand uids.
            val saved = shadowOf(activity).resultIntent.getSerializableExtra("sdkProduct") as SdkProduct
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
            assertEquals(1001L, saved.uid)
            assertEquals(12L, saved.sdkSupplier.uid)
            assertEquals(22L, saved.productCommonAttribute.brandUid)
        }
    }

    @Test
    fun aCustomerPriceWithMoreThanTwoDecimalsIsNotSaved() {
        openForm().use { controller ->
            val activity = controller.get()
            // A customer price with three decimals is refused on save, so pressing right_btn
            // leaves the activity running.
            activity.findViewById<TextView>(R.id.customer_price_et).text = "1.234"

            activity.findViewById<View>(R.id.right_btn).performClick()

            assertFalse(activity.isFinishing)
        }
    }
}
