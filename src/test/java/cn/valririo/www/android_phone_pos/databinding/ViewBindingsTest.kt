/*
 * Checks generated view bindings. One test inflates a layout with no parent and compares the
 * binding's fields with the views found by ID. The other binds a hand-built LinearLayout that
 * holds only a company_tv TextView, to see how binding fails.
 */
package cn.valririo.www.android_phone_pos.databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewBindingsTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun bindingFindsItsViewsUnderTheInflatedRoot() {
        // With a null parent and attachToRoot false, the root stays detached and is reachable only
        // through the binding.
        val binding = FragmentFoodBinding.inflate(LayoutInflater.from(context), null, false)
        assertSame(binding.root.findViewById(R.id.welcome_tv), binding.welcomeTv)
        assertSame(ViewBindings.findChildViewById(binding.root, R.id.product_price_tv), binding.productPriceTv)
        // Only what lies under the children is searched, never the root itself
        assertSame(binding.topRl, binding.topRl.findViewById(R.id.top_rl))
        assertNull(ViewBindings.findChildViewById(binding.topRl, R.id.top_rl))
    }

    @Test
    fun bindingNamesTheFirstMissingView() {
        val root = LinearLayout(context)
        root.addView(TextView(context).apply { id = R.id.company_tv })
        // bind stops at the first required ID it cannot find and throws NullPointerException.
        // company_tv is present, and the message is expected to end with confirm_tv, so confirm_tv
        // is the first missing view bind looks for.
        val error = assertThrows(NullPointerException::class.java) { FragmentLogisticsPackBinding.bind(root) }
        assertTrue(error.message, error.message!!.startsWith("Missing required view with ID: "))
        assertTrue(error.message, error.message!!.endsWith("id/confirm_tv"))
        // The failed bind adds or removes nothing, so the root still holds just the one TextView.
        assertEquals(1, root.childCount)
    }
}
