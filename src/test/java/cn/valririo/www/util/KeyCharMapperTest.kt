/*
 * Checks keyEventToChar on key-down events for letters, digits, shifted digits, the numpad and
 * Enter.
 */
package cn.valririo.www.util

import android.view.KeyEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeyCharMapperTest {

    /**
     * Times and repeat count are zero, so only the key code and meta state differ between cases.
     */
    private fun key(code: Int, meta: Int = 0) = KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 0, meta)

    @Test
    fun scannerKeysBecomeCharacters() {
        assertEquals('Q', keyEventToChar(key(KeyEvent.KEYCODE_Q, KeyEvent.META_SHIFT_ON)))
        assertEquals('q', keyEventToChar(key(KeyEvent.KEYCODE_Q)))
        assertEquals('7', keyEventToChar(key(KeyEvent.KEYCODE_7)))
        assertEquals('@', keyEventToChar(key(KeyEvent.KEYCODE_2, KeyEvent.META_SHIFT_ON)))
        // Shift changes the top-row 2 into '@' but leaves the numpad 3 as '3'. Enter gives the
        // zero char, not a printable one.
        assertEquals('3', keyEventToChar(key(KeyEvent.KEYCODE_NUMPAD_3, KeyEvent.META_SHIFT_ON)))
        assertEquals(0.toChar(), keyEventToChar(key(KeyEvent.KEYCODE_ENTER)))
    }
}
