/*
 * Encodes a text holding a URL query and non-ASCII characters into a QR bitmap and decodes it
 * again. The test checks that the bitmap has the requested width, that the decoder reports the
 * QR_CODE format, and that the text comes back character for character.
 */
package com.google.zxing.client.android.encode

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.decode

@RunWith(RobolectricTestRunner::class)
class QRCodeEncoderTest {

    @Test
    fun printedQrCodeReadsBackAsItsText() {
        // as the printer setup asks for ticket QR codes
        val text = "https://example.com/ticket?id=T20240612-0087&name=张三"
        // Level L is ZXing's lowest error correction level. The exact round trip shows that the
        // non-ASCII characters survive the encoder's character handling.
        val bitmap = QRCodeEncoder(text, 300, BarcodeFormat.QR_CODE, ErrorCorrectionLevel.L, 0).encodeAsBitmap()
        assertEquals(300, bitmap.width)
        val result = decode(bitmap)
        assertEquals(BarcodeFormat.QR_CODE, result.barcodeFormat)
        assertEquals(text, result.text)
    }
}
