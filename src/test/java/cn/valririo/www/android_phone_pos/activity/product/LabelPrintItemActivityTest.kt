/*
 * Robolectric tests of choosing products for label printing and sending them to a network label
 * printer. The picking screen searches stored products and asks for a print type through a result
 * request. It collects the tapped rows into AppSession.current.labelPrintProducts and starts
 * LabelPrintActivity, which the test runs from the intent it receives. PrintManager.networkPort is
 * pointed at a FakeNetworkPrinter; labels() turns the bytes that printer receives back into
 * bitmaps, and decode reads the barcode on each one. PrintManager's port and printer list are
 * shared state, so each test resets the print engine and the port when it ends. Each test also
 * starts logged in.
 */
package cn.valririo.www.android_phone_pos.activity.product

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import app.dao.DatabaseManager
import app.login.CashierLogin
import app.location.ActivityNavigator
import app.session.AppSession
import app.session.FakeNetworkPrinter
import app.session.PrintManager
import app.session.resetPrintEngine
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.mo.Product
import cn.valririo.www.vo.SdkProduct
import com.google.zxing.BarcodeFormat
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import printengine.BasePrinter
import printengine.ReceiptPrinter
import testsupport.PosServerRule
import testsupport.awaitMain
import testsupport.decode
import testsupport.logIn
import java.math.BigDecimal
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class LabelPrintItemActivityTest {

    /**
     * Inserts a product row directly, with stock as text and a fixed selling price. The stock is
     * the number of labels the type-0 print mode makes.
     */
    private fun storeProduct(uid: Long, name: String, barcode: String, stock: String) {
        DatabaseManager.getDatabase().insert("product", null, ContentValues().apply {
            put("uid", uid)
            put("name", name)
            put("barcode", barcode)
            put("stock", stock)
            put("sellPrice", "3.00")
        })
    }

    @get:Rule
    val pos = PosServerRule()

    @Before
    fun setUp() {
        resetPrintEngine()
        // The print engine is reset before login, so the callbacks login installs are the ones the
        // test uses.
        logIn() // the print callbacks are installed after login
    }

    @After
    fun logOut() {
        CashierLogin.logout()
        resetPrintEngine()
        // Puts the port back, since a test points it at the fake printer or at a closed port.
        PrintManager.networkPort = 9100
    }

    /** The label page's labels: each GS v 0 raster image (then GS FF) as a bitmap. */
    private fun labels(page: ByteArray): List<Bitmap> {
        val labels = ArrayList<Bitmap>()
        var at = 2  // after ESC @
        while (at < page.size) {
            assertArrayEquals(byteArrayOf(0x1D, 0x76, 0x30, 0x00), page.copyOfRange(at, at + 4))
            // After the 4-byte command come width in bytes and height, each a little-endian 16-bit
            // value. A 320 by 240 label has header bytes 40, 0, 240, 0.
            val widthBytes = (page[at + 4].toInt() and 0xFF) + (page[at + 5].toInt() and 0xFF) * 256
            val height = (page[at + 6].toInt() and 0xFF) + (page[at + 7].toInt() and 0xFF) * 256
            // Each bit becomes one pixel, black when set. Pixel i is in data byte i / 8, at bit i
            // % 8 counted from the most significant bit. Each row is a whole number of bytes, so
            // rows follow each other with no padding.
            val pixels = IntArray(widthBytes * 8 * height) { i ->
                val bit = page[at + 8 + i / 8].toInt() and (0x80 shr (i % 8))
                if (bit != 0) Color.BLACK else Color.WHITE
            }
            labels.add(Bitmap.createBitmap(pixels, widthBytes * 8, height, Bitmap.Config.ARGB_8888))
            // Skips the 8-byte header and the raster, which is width bytes times height: 8 + 40 ×
            // 240 = 9608 bytes for one label. The 2-byte GS FF that ends the label must come next.
            at += 8 + widthBytes * height
            assertArrayEquals(byteArrayOf(0x1D, 0x0C), page.copyOfRange(at, at + 2))
            at += 2
        }
        return labels
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun searchedProductsPickedWithACountArePrintedOnTheLabelPrinter() {
        // Two of the three names contain the search text, with stocks of 2 and 1. Product 2's
        // barcode KL-0 is not a 13-digit code.
        storeProduct(1, "可乐", "6900000000014", "2")
        storeProduct(2, "可乐零度", "KL-0", "1")
        storeProduct(3, "雪碧", "6900000000021", "7")

        FakeNetworkPrinter().use { printer ->
            PrintManager.networkPort = printer.port
            // The printer entry only gives the host; the connection port comes from
            // PrintManager.networkPort, which now points at the fake printer.
            PrintManager.printerDevices = listOf(BasePrinter("标签打印机", 3, "标签打印机", "127.0.0.1"))
            Robolectric.buildActivity(LabelPrintItemActivity::class.java).setup().use { controller ->
                val activity = controller.get()
                val search = activity.findViewById<EditText>(R.id.search_et)
                search.setText("可乐")
                search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
                val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
                // Polls until the adapter holds 3 items: the two matching products plus the
                // footer.
                awaitMain { (list.adapter?.itemCount ?: 0) == 3 }  // two products and the footer

                // As many labels as each product has in stock.
                activity.findViewById<View>(R.id.cancel_tv).performClick()
                // The type picker is answered with type 0 directly through receiveResult, without
                // running its screen.
                val typeRequest = shadowOf(activity).nextStartedActivityForResult
                assertEquals(ActivityNavigator.REQUEST_LABEL_PRINT_TYPE, typeRequest.requestCode)
                shadowOf(activity).receiveResult(typeRequest.intent, Activity.RESULT_OK, Intent().putExtra("type", 0))

                // measure(0, 0) is UNSPECIFIED on both axes, and layout gives a fixed 1080 by 1920
                // frame. This makes the RecyclerView create the view holders that
                // findViewHolderForAdapterPosition returns; without layout it returns null and !!
                // fails. Row 1 is tapped before row 0 so the next screen's order can be checked.
                list.measure(0, 0)
                list.layout(0, 0, 1080, 1920)
                list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
                list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
                activity.findViewById<View>(R.id.confirm_tv).performClick()

                val printRequest = shadowOf(activity).nextStartedActivityForResult
                assertEquals(ActivityNavigator.REQUEST_LABEL_PRINT, printRequest.requestCode)
                Robolectric.buildActivity(LabelPrintActivity::class.java, printRequest.intent).setup().use { labelPrint ->
                    val screen = labelPrint.get()
                    // In the order they were tapped.
                    val lines = screen.findViewById<ListView>(R.id.list_lv).adapter
                    // Each line is a name and its label count: product 2 with stock 1, then
                    // product 1 with stock 2, which makes 3 labels.
                    assertEquals(listOf("可乐零度 × 1", "可乐 × 2"), (0 until lines.count).map { lines.getItem(it) })
                    screen.findViewById<View>(R.id.confirm_tv).performClick()

                    val labels = labels(printer.receive())
                    // Every label is 320 by 240 pixels. There is one label per unit, in line
                    // order, so KL-0 reads as CODE_128 and then the 13-digit code reads as EAN_13
                    // twice.
                    assertEquals(listOf(320 to 240), labels.map { it.width to it.height }.distinct())
                    assertEquals(
                        listOf("KL-0" to BarcodeFormat.CODE_128, "6900000000014" to BarcodeFormat.EAN_13, "6900000000014" to BarcodeFormat.EAN_13),
                        labels.map { decode(it).let { code -> code.text to code.barcodeFormat } }
                    )
                    awaitMain { ShadowToast.getTextOfLatestToast() != null }
                    assertEquals("已发送3张标签到标签打印机", ShadowToast.getTextOfLatestToast())

                    screen.onBackPressed()
                    // The print screen's result code is passed back as the answer to the print
                    // request. The picking screen then finishes with RESULT_OK and empties the
                    // shared selection.
                    shadowOf(activity).receiveResult(printRequest.intent, shadowOf(screen).resultCode, null)
                }
                assertTrue(activity.isFinishing)
                assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
                assertTrue(AppSession.current.labelPrintProducts.isEmpty())
            }
        }
    }

    @Test
    fun labelPrinterMissingOrUnreachableIsReported() {
        // The product goes straight into the shared selection, so LabelPrintActivity can open
        // without the picking screen. The selection is cleared at the end because
        // AppSession.current outlives the test.
        AppSession.current.labelPrintProducts.add(Product(SdkProduct().apply { name = "可乐"; barcode = "6900000000014" }, BigDecimal.ONE))
        Robolectric.buildActivity(LabelPrintActivity::class.java).setup().use { controller ->
            val confirm = controller.get().findViewById<View>(R.id.confirm_tv)
            // Only a receipt printer: no label printer takes the job.
            PrintManager.printerDevices = listOf(ReceiptPrinter("前台", 0, "前台", "127.0.0.1"))
            confirm.performClick()
            awaitMain { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("未设置标签打印机", ShadowToast.getTextOfLatestToast())

            // ServerSocket(0) takes a free port and closes it at once, leaving a port with no
            // listener, so connecting to the label printer fails.
            PrintManager.networkPort = ServerSocket(0).use { it.localPort }
            PrintManager.printerDevices = listOf(BasePrinter("标签打印机", 3, "标签打印机", "127.0.0.1"))
            confirm.performClick()
            // The earlier toast stays the latest one until a new toast is shown, so this waits for
            // the text to change.
            awaitMain { ShadowToast.getTextOfLatestToast() != "未设置标签打印机" }
            assertEquals("无法连接打印机 127.0.0.1", ShadowToast.getTextOfLatestToast())
        }
        AppSession.current.labelPrintProducts.clear()
    }

    @Test
    fun nothingSelectedIsNotPrinted() {
        Robolectric.buildActivity(LabelPrintItemActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            activity.findViewById<View>(R.id.confirm_tv).performClick()

            // With no product tapped, confirm starts no activity and only shows the prompt toast.
            assertEquals(null, shadowOf(activity).nextStartedActivityForResult)
            assertEquals("请选择要打印标签的商品", ShadowToast.getTextOfLatestToast())
        }
    }
}
