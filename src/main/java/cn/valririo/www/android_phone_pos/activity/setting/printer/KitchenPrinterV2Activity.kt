/*
 * Shows the device's local IP address on the kitchen printer settings screen. Views are fetched
 * through a map kept for the life of the activity, so setContentView must run before the first
 * lookup.
 */
package cn.valririo.www.android_phone_pos.activity.setting.printer

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import cn.valririo.www.android_phone_pos.activity.setting.BaseSettingActivity
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.util.ClickThrottle
import ui.ViewIds

class KitchenPrinterV2Activity : BaseSettingActivity() {

    val views = mutableMapOf<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_kitchen_printer_v2)

        (findCachedView(ViewIds.device_ip_tv) as AppCompatTextView).text =
            getString(R.string.local_ip, ClickThrottle.getLocalIp())
    }

    // Looks a view up by id once and keeps it for later calls
    fun findCachedView(id: Int): View? {
        val cacheView = views[id]
        if (cacheView != null) return cacheView
        val view: View? = findViewById<View>(id)
        // A missing view is not stored, so a later call with the same id searches the layout
        // again.
        if (view != null) {
            views[id] = view
        }
        return view
    }
}
