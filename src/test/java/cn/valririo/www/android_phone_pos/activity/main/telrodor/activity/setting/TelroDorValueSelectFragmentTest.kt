/*
 * Checks the single-value picker in a bare BaseActivity host. A search narrows the shown rows, but
 * the position handed to the callback is the row's index in the full array. Confirm with nothing
 * chosen only toasts and keeps the picker open. The picker is opened with showFragment, and the
 * main looper is idled so that its view exists before the list is read.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting

import android.os.Looper
import android.widget.EditText
import android.widget.ListView
import cn.valririo.www.android_phone_pos.base.BaseActivity
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TelroDorValueSelectFragmentTest {

    /**
     * An empty BaseActivity subclass, which gives the picker showFragment without any screen of
     * its own.
     */
    class HostActivity : BaseActivity()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun searchThenPickGivesTheIndexInTheFullList() {
        Robolectric.buildActivity(HostActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val lockTypes = activity.resources.getStringArray(R.array.door_lock_type_items)
            // Records each onSelect call, so the test can show the callback fired exactly once.
            val picked = ArrayList<Pair<Int, String>>()
            val picker = TelroDorValueSelectFragment.newInstance("门锁类型", lockTypes, 0)
            picker.setOnValueSelectListener(object : TelroDorValueSelectFragment.Callback {
                override fun onSelect(position: Int, value: String) {
                    picked.add(position to value)
                }

                override fun onCancel() {}
            })
            activity.showFragment(picker)
            idle()

            // Nothing chosen yet after the preselected row is tapped off: confirm only asks for one
            val list = picker.requireView().findViewById<ListView>(R.id.list_view)
            list.performItemClick(null, 0, 0)
            picker.requireView().findViewById<android.view.View>(R.id.confirm_btn).performClick()
            assertEquals("请先选择一项", ShadowToast.getTextOfLatestToast())
            assertTrue(picker.isAdded)

            // "继电器" keeps the five relay types; the third shown row is the Baseus relay, item 5
            picker.requireView().findViewById<EditText>(R.id.search_et).setText("继电器")
            // The list filters as the search text changes, with no idle needed: five of the lock
            // types contain the query.
            assertEquals(5, list.adapter.count)
            list.performItemClick(null, 2, 2)
            picker.requireView().findViewById<android.view.View>(R.id.confirm_btn).performClick()
            idle()

            // The callback gets 5, the item's index in door_lock_type_items, not the shown
            // position 2, and fires once; the picker has then removed itself.
            assertEquals(listOf(5 to "倍思继电器"), picked)
            assertFalse(picker.isAdded)
        }
    }
}
