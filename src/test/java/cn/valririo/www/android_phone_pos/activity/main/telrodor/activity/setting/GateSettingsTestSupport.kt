package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.app.ManagerApp
import org.robolectric.Shadows.shadowOf

// Helpers the gate settings tests share: the store's industry, and driving
// the value picker a row opens.

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Every row click passes one throttle key with a one-second window, so taps are spaced. */
fun tap(activity: Activity, id: Int) {
    Thread.sleep(1050)
    activity.findViewById<View>(id).performClick()
    idle()
}

/** "food" (the default), "scenicSpot" or "training". */
fun setIndustry(industry: String) {
    ManagerApp.getContext().getSharedPreferences("app_settings", 0).edit().putString("industry", industry).commit()
}

/** In the picker open on top: types query (when given), taps shown row [row] and confirms. */
fun pickInPicker(activity: FragmentActivity, row: Int, query: String? = null) {
    val picker = activity.supportFragmentManager.fragments.last { it is TelroDorValueSelectFragment || it is TelroDorMultiSelectFragment }
    val view = picker.requireView()
    if (query != null) {
        view.findViewById<EditText>(R.id.search_et).setText(query)
    }
    view.findViewById<ListView>(R.id.list_view).performItemClick(null, row, row.toLong())
    view.findViewById<View>(R.id.confirm_btn).performClick()
    idle()
}

fun shownRows(activity: FragmentActivity): List<String> {
    val picker = activity.supportFragmentManager.fragments.last { it is TelroDorValueSelectFragment }
    val list = picker.requireView().findViewById<ListView>(R.id.list_view)
    return (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
}
