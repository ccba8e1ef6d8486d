/*
 * Feeds texts to QuickEANEncoder and decodes the returned bitmaps to see which symbology each call
 * picks and what text it carries. The short call gives Code 128. With the fourth argument false,
 * thirteen digits give EAN-13, and a text ending in "_TW_" gives Code 39. Characters that Code 128
 * cannot encode give null instead of a bitmap. Native graphics mode makes Robolectric draw real
 * pixels for the decoder to read.
 */
package com.google.zxing.client.android.encode

import android.text.TextPaint
import com.google.zxing.BarcodeFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import testsupport.decode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QuickEANEncoderTest {

    @Test
    fun printedBarcodesReadBackAsTheirText() {
        // the default label barcode is Code 128, even for EAN-13 digits
        decode(QuickEANEncoder.encodeBarcode("6901234567892")!!).let {
            assertEquals(BarcodeFormat.CODE_128, it.barcodeFormat)
            assertEquals("6901234567892", it.text)
        }
        decode(QuickEANEncoder.encodeBarcode("6901234567892", 300, 80, false)!!).let {
            assertEquals(BarcodeFormat.EAN_13, it.barcodeFormat)
            assertEquals("6901234567892", it.text)
        }
        // Only "AB-1234" is read back, so the "_TW_" suffix selects Code 39 but is not drawn into
        // the bars.
        decode(QuickEANEncoder.encodeBarcode("AB-1234_TW_", 300, 80, false)!!).let {
            assertEquals(BarcodeFormat.CODE_39, it.barcodeFormat)
            assertEquals("AB-1234", it.text)
        }
        val withText = QuickEANEncoder.encodeBarcodeWithText("SO20240612001", 300, 80, true, TextPaint().apply { textSize = 18f })!!
        // Asked for 80 pixels of bars with an 18-unit text paint, the bitmap is 100 pixels high,
        // so the text band adds 20 pixels here.
        assertEquals(100, withText.height)
        assertEquals("SO20240612001", decode(withText).text)
    }

    @Test
    fun textThatCode128CannotCarryGivesNoBarcode() {
        assertNull(QuickEANEncoder.encodeBarcodeWithText("取餐号12", 300, 80, false, null))
        // Neither the "_WAIMAI_" suffix nor a true last flag changes the outcome: Chinese
        // characters still give null.
        assertNull(QuickEANEncoder.encodeBarcode("取餐号12_WAIMAI_", 300, 80, true))
    }
}
