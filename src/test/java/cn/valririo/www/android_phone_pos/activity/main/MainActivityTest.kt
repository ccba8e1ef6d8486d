/*
 * Drives a camera scan through the main activity under Robolectric. The test seeds a product row
 * and registers a bus listener that collects scan events. It then feeds the barcode view a padded
 * code and checks three things: the code posted on the bus is trimmed, the product lands in the
 * session cart, and the cart count view reads 1. A second decode straight after must not post
 * anything. The listener is registered before the activity starts and removed in finally. The
 * shared cart is cleared after each test so that counts don't carry over.
 */
package cn.valririo.www.android_phone_pos.activity.main

import android.content.ContentValues
import android.os.Looper
import android.widget.TextView
import app.dao.DatabaseManager
import app.session.AppSession
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.InputEvent
import com.journeyapps.barcodescanner.MLCompoundBarcodeView
import com.squareup.otto.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val scanned = ArrayList<String>()

    private val listener = object {
        @Subscribe
        fun onInput(event: InputEvent) {
            // Only type 0 events are kept, so the list holds scanned codes and nothing else that
            // travels on the bus.
            if (event.type == 0) scanned.add(event.data)
        }
    }

    @After
    fun clearCart() {
        AppSession.productCache.cartItems.clear()
    }

    @Test
    fun aCameraScanPostsItsCodeAndPutsTheProductInTheCart() {
        // The beep after a read plays the app's sound through the media player.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        DatabaseManager.getDatabase().insert("product", null, ContentValues().apply {
            put("uid", 1001)
            put("name", "矿泉水")
            put("barcode", "6901234567892")
            put("sellPrice", "2.50")
        })
        BusProvider.getInstance().register(listener)
        try {
            Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
                val activity = controller.get()
                val camera = activity.findViewById<MLCompoundBarcodeView>(R.id.barcode_v)

                // The spaces around the code check that the trimmed value is what reaches both the
                // bus and the barcode lookup.
                camera.decode(" 6901234567892 ")
                // Runs the work queued on the main looper, so the posted event and the cart update
                // have happened before the asserts.
                shadowOf(Looper.getMainLooper()).idle()

                assertEquals(listOf("6901234567892"), scanned)
                assertEquals(1, AppSession.productCache.cartItems.size)
                assertEquals("1", activity.findViewById<TextView>(R.id.car_count_tv).text.toString())

                // The camera is paused until it is armed again a second later.
                camera.decode("6901234567892")
                // Still one: the second decode is dropped while the camera is paused.
                assertEquals(1, scanned.size)
            }
        } finally {
            BusProvider.getInstance().unregister(listener)
        }
    }
}
