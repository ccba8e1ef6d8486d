/*
 * Robolectric checks of the stock-position popup activity. Each test builds an SdkProduct, passes
 * it in the intent under the "sdkProduct" extra, runs the activity through setup and reads its
 * views by ID. The first test turns on the "stockPositionEnabled" flag in the "app_settings"
 * preferences before launch and expects every field filled. The second leaves the flag unwritten
 * and expects the goods number and barcode to be hidden and the position line to show fixed text.
 */
package cn.valririo.www.android_phone_pos.activity.wholesale

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import cn.garravan.valririo.sync.entity.SyncProductCommonAttribute
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.vo.SdkProduct
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class PopProductStockPositionTest {

    @Test
    fun showsTheProductsStockAndPosition() {
        val app = RuntimeEnvironment.getApplication()
        // Written with commit rather than apply so the flag is already stored when the activity
        // starts and reads it. Robolectric gives each test a fresh application, so the second test
        // starts without this flag.
        app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putBoolean("stockPositionEnabled", true).commit()
        val product = SdkProduct().apply {
            uid = 1001
            name = "矿泉水"
            barcode = "6901234567892"
            stock = BigDecimal("24")
            sellPrice = BigDecimal("2.50")
            attribute4 = "KS-01"
            productCommonAttribute = SyncProductCommonAttribute().apply { stockPosition = "A-01-02" }
        }
        val intent = Intent(app, PopProductStockPosition::class.java).putExtra("sdkProduct", product)

        Robolectric.buildActivity(PopProductStockPosition::class.java, intent).setup().use { controller ->
            val activity = controller.get()
            fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
            assertEquals("矿泉水", text(R.id.name_tv))
            assertEquals("库存", text(R.id.stock_label_tv))
            // A stock of 24 is expected as text with two decimals, and the price of 2.50 with a ¥
            // prefix.
            assertEquals("24.00", text(R.id.stock_tv))
            assertEquals("¥2.50", text(R.id.price_tv))
            assertEquals("6901234567892", text(R.id.code_tv))
            // The goods number comes from attribute4 and is shown after a fixed label.
            assertEquals("货号：KS-01", text(R.id.goods_number_tv))
            assertEquals("A-01-02", text(R.id.stock_position_tv))
        }
    }

    @Test
    fun withoutPositionsTheGoodsNumberIsHiddenAndThePositionLineKeepsItsText() {
        // No preference is written here, so stockPositionEnabled is unset for this launch.
        val app = RuntimeEnvironment.getApplication()
        val product = SdkProduct().apply {
            name = "面包"
            stock = BigDecimal.ZERO
            sellPrice = BigDecimal("5")
            attribute4 = "KS-02"
            productCommonAttribute = SyncProductCommonAttribute().apply { stockPosition = "B-02" }
        }
        val intent = Intent(app, PopProductStockPosition::class.java).putExtra("sdkProduct", product)

        Robolectric.buildActivity(PopProductStockPosition::class.java, intent).setup().use { controller ->
            val activity = controller.get()
            assertEquals(View.GONE, activity.findViewById<View>(R.id.goods_number_tv).visibility)
            assertEquals(View.GONE, activity.findViewById<View>(R.id.code_tv).visibility)
            // The product carries "B-02", yet with the flag unset the line keeps the layout's
            // placeholder text instead of the position.
            assertEquals("未设置库位", activity.findViewById<TextView>(R.id.stock_position_tv).text.toString())
        }
    }
}
