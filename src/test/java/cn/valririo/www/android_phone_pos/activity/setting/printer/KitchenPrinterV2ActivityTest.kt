/*
 * A Robolectric test that the kitchen printer settings screen shows the device IP, as
 * ClickThrottle.getLocalIp gives it, after a fixed label, and that back closes the screen.
 */
package cn.valririo.www.android_phone_pos.activity.setting.printer

import android.content.Intent
import android.widget.TextView
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.util.ClickThrottle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KitchenPrinterV2ActivityTest {

    @Test
    fun showsTheDeviceIpAndLeavesWithBack() {
        val intent = Intent(RuntimeEnvironment.getApplication(), KitchenPrinterV2Activity::class.java)
        Robolectric.buildActivity(KitchenPrinterV2Activity::class.java, intent).setup().use { controller ->
            val activity = controller.get()
            val ipLine = activity.findViewById<TextView>(R.id.device_ip_tv).text.toString()
            // The expected text is built with the same call the screen uses, so the check holds
            // for whatever address the test machine reports.
            assertEquals("本机IP：" + ClickThrottle.getLocalIp(), ipLine)

            // The settings base asks its save hooks, which accept by default, and closes.
            activity.onBackPressed()
            assertTrue(activity.isFinishing)
        }
    }
}
