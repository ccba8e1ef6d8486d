/*
 * Robolectric tests of the receipt printer detail screen, which opens with a LocalClientPrinter
 * under the data extra. The test page is sent to PrintManager.networkPort; the first test points
 * that port at a FakeNetworkPrinter, the After method resets it, and the received bytes are read
 * back as GBK text. Back returns the typed IP as the result, and an invalid IP keeps the screen
 * open.
 */
package cn.valririo.www.android_phone_pos.activity.setting.printer

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import app.session.FakeNetworkPrinter
import app.session.PrintManager
import app.session.gbk
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.vo.LocalClientPrinter
import cn.valririo.www.vo.SdkUserPrinter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReceiptPrinterDetailActivityTest {

    @After
    fun resetPort() {
        // Restores the port the first test pointed at the fake printer, since PrintManager is
        // shared by later tests.
        PrintManager.networkPort = 9100
    }

    private fun open(ip: String) = Robolectric.buildActivity(
        ReceiptPrinterDetailActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ReceiptPrinterDetailActivity::class.java)
            .putExtra("data", LocalClientPrinter(SdkUserPrinter(21, "前台打印机"), ip, "网络打印机"))
    ).setup()

    @Test
    fun testButtonSendsATestPageToThePrinterAtTheTypedIp() {
        FakeNetworkPrinter().use { printer ->
            PrintManager.networkPort = printer.port
            open("").use { controller ->
                val activity = controller.get()
                assertEquals("前台打印机", activity.findViewById<TextView>(R.id.name_tv).text.toString())
                assertEquals("网络打印机（未设置IP）", activity.findViewById<TextView>(R.id.printer_info_tv).text.toString())
                activity.findViewById<EditText>(R.id.ip_et).setText("127.0.0.1")

                activity.findViewById<TextView>(R.id.test_print_btn).performClick()

                assertTrue(printer.receive().gbk().contains("打印机IP：127.0.0.1"))
                // A second click within 3 s only warns.
                activity.findViewById<TextView>(R.id.test_print_btn).performClick()
                // The second click falls inside the 3-second window after the first, so no page is
                // sent and only the warning toast shows.
                assertEquals("测试打印太频繁，请稍后再试", ShadowToast.getTextOfLatestToast())

                // Leaving returns the changed IP.
                activity.onBackPressed()
                assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
                assertEquals("127.0.0.1", shadowOf(activity).resultIntent.getStringExtra("ip"))
            }
        }
    }

    @Test
    fun invalidIpIsRejectedAndKeepsTheScreenOpen() {
        open("192.168.1.20").use { controller ->
            val activity = controller.get()
            // With an IP set, the info line shows it followed by port 9100.
            assertEquals("网络打印机 192.168.1.20:9100", activity.findViewById<TextView>(R.id.printer_info_tv).text.toString())
            activity.findViewById<EditText>(R.id.ip_et).setText("192.168.1.300")

            activity.findViewById<TextView>(R.id.test_print_btn).performClick()
            assertEquals("请输入正确的IP地址", ShadowToast.getTextOfLatestToast())

            activity.onBackPressed()
            assertTrue(!activity.isFinishing)
        }
    }
}
