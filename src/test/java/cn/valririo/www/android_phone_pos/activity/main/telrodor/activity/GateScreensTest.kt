/*
 * Exercises three gate screens on a bare BaseActivity host. The scanner fragment shows a price and
 * returns a scanned payment code through its result callback. The same fragment can also start the
 * code-entry activity and pass on the code that was typed there. The warning popup finishes itself
 * after COUNT_DOWN_MS unless "count_down" is false. A scan is simulated by setting the field's
 * text and sending Enter key events, then idling the main looper so that the fragment's handling
 * and callbacks have run before the asserts.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.widget.EditText
import android.widget.TextView
import cn.valririo.www.android_phone_pos.activity.checkout.newDesign.CheckoutCodeInputActivity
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
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GateScreensTest {

    /**
     * Adds nothing, and so gives the tests a concrete activity with showFragment to host the
     * fragment.
     */
    class HostActivity : BaseActivity()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Types the code, then sends a full Enter press, down and then up, and idles so that the
     * fragment's reaction is complete when the test checks it.
     */
    private fun scan(field: EditText, code: String) {
        field.setText(code)
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        idle()
    }

    @Test
    fun scannerFragmentReturnsAScannedPaymentCodeAndRefusesOtherCodes() {
        Robolectric.buildActivity(HostActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            // The price is passed as a string and shown with the yuan sign in front, so "12.50"
            // reads as "¥12.50".
            val fragment = TelroDorScannerFragment.newInstance("12.50")
            var result: Pair<Int, Intent?>? = null
            fragment.setResultCallback { code, data -> result = code to data }
            activity.showFragment(fragment, false)
            idle()
            val view = fragment.requireView()
            assertEquals("\u00A512.50", view.findViewById<TextView>(R.id.product_price_tv).text.toString())

            val field = view.findViewById<EditText>(R.id.keyword_et)
            // "VIP0001" is not taken as a payment code, so the toast appears and the callback
            // never fires, which leaves result null.
            scan(field, "VIP0001")
            assertEquals("请扫描正确的付款码", ShadowToast.getTextOfLatestToast())
            assertEquals(null, result)

            // A WeChat payment code closes the overlay and hands the code back
            Thread.sleep(600) // past the scanner's repeat-enter throttle
            // Accepting the code hands back RESULT_OK with the code under "resultCode", and the
            // fragment removes itself, so isAdded turns false.
            scan(field, "134567890123456789")
            assertEquals(Activity.RESULT_OK, result!!.first)
            assertEquals("134567890123456789", result!!.second!!.getStringExtra("resultCode"))
            assertFalse(fragment.isAdded)
        }
    }

    @Test
    fun scannerFragmentTakesATypedInCode() {
        Robolectric.buildActivity(HostActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val fragment = TelroDorScannerFragment.newInstance("3.00")
            var result: Intent? = null
            fragment.setResultCallback { _, data -> result = data }
            activity.showFragment(fragment, false)
            idle()
            // Tapping the scanner icon must start CheckoutCodeInputActivity for a result from the
            // host.
            fragment.requireView().findViewById<android.view.View>(R.id.scanner_iv).performClick()
            val started = shadowOf(activity).nextStartedActivityForResult
            assertEquals(CheckoutCodeInputActivity::class.java.name, started.intent.component!!.className)

            // The code entry screen answers with what was typed
            val input = Robolectric.buildActivity(CheckoutCodeInputActivity::class.java, started.intent).setup().get()
            input.findViewById<EditText>(R.id.code_et).setText("281234567890123456")
            input.findViewById<android.view.View>(R.id.ok_btn).performClick()
            val typed = shadowOf(input).resultIntent
            // Giving the entry screen's result to the host is enough for the typed code to reach
            // the fragment's callback under "resultCode".
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, typed)
            idle()
            assertEquals("281234567890123456", result!!.getStringExtra("resultCode"))
        }
    }

    @Test
    fun warningPopupShowsItsMessageAndClosesAfterTheCountdownUnlessTurnedOff() {
        val counting = Intent().putExtra("warning_msg", "票已过期")
        Robolectric.buildActivity(TelroDorPopWarning::class.java, counting).setup().use { controller ->
            val popup = controller.get()
            assertEquals("票已过期", popup.findViewById<TextView>(R.id.warning_msg_tv).text.toString())
            // Moving the clock 100 ms past COUNT_DOWN_MS lets the countdown run out and finish the
            // popup.
            shadowOf(Looper.getMainLooper()).idleFor(TelroDorPopWarning.COUNT_DOWN_MS + 100, TimeUnit.MILLISECONDS)
            assertTrue(popup.isFinishing)
        }
        val still = Intent().putExtra("warning_msg", "请联系工作人员").putExtra("count_down", false)
        Robolectric.buildActivity(TelroDorPopWarning::class.java, still).setup().use { controller ->
            val popup = controller.get()
            // With "count_down" false, the same wait leaves the popup open, and only the close
            // button finishes it.
            shadowOf(Looper.getMainLooper()).idleFor(TelroDorPopWarning.COUNT_DOWN_MS + 100, TimeUnit.MILLISECONDS)
            assertFalse(popup.isFinishing)
            popup.findViewById<TextView>(R.id.close_tv).performClick()
            assertTrue(popup.isFinishing)
        }
    }
}
