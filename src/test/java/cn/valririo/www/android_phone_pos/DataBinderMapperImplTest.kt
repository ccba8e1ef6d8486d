/*
 * Checks the app's generated data-binding mapper. Inflating the gate's more-settings layout
 * through its binding class must produce the Impl class with the view ids wired, including the ids
 * inside the title-bar include. A root view whose tag is not the layout's own must be rejected:
 * getLayoutId gives 0 for that tag, and getDataBinder throws an IllegalArgumentException whose
 * message names the layout and the tag it received.
 */
package cn.valririo.www.android_phone_pos

import android.view.LayoutInflater
import android.widget.FrameLayout
import cn.valririo.www.android_phone_pos.databinding.ActivityTelrodorGateMoreSettingBinding
import cn.valririo.www.android_phone_pos.databinding.ActivityTelrodorGateMoreSettingBindingImpl
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataBinderMapperImplTest {

    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

    @Test
    fun layoutRootTagPicksItsBindingAndAnUnknownRootIsRefused() {
        // The gate sub-screens inflate through the runtime, which asks the app's mapper
        val binding = ActivityTelrodorGateMoreSettingBinding.inflate(inflater)
        assertTrue(binding is ActivityTelrodorGateMoreSettingBindingImpl)
        assertEquals(R.id.gate_pass_mode_ll, binding.gatePassModeLl.id)
        // The title-bar include is bound by its own root tag
        assertEquals(R.id.title_tv, binding.titleBar.titleTv.id)

        val known = FrameLayout(RuntimeEnvironment.getApplication()).apply { tag = "layout/activity_telrodor_gate_more_setting_1" }
        // The mapper does not know the "_1" tag, so getLayoutId returns 0, its answer when no
        // layout matches.
        assertEquals(0, DataBinderMapperImpl().getLayoutId(known.tag as String))
        try {
            // Binding must throw here; if it returns, the next line fails the test on purpose.
            DataBinderMapperImpl().getDataBinder(null, known, R.layout.activity_telrodor_gate_more_setting)
            throw AssertionError("a root with another tag was bound")
        } catch (e: IllegalArgumentException) {
            assertEquals("The tag for activity_telrodor_gate_more_setting is invalid. Received: layout/activity_telrodor_gate_more_setting_1", e.message)
        }
    }
}
