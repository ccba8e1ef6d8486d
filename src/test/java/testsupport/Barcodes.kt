package testsupport

import android.graphics.Bitmap
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer

/** Reads the barcode in [bitmap] with zxing, as a scanner would off white paper (a white margin around it). */
fun decode(bitmap: Bitmap): Result {
    val margin = 40
    val width = bitmap.width + 2 * margin
    val height = bitmap.height + 2 * margin
    val pixels = IntArray(width * height) { -1 }
    bitmap.getPixels(pixels, margin * width + margin, width, 0, 0, bitmap.width, bitmap.height)
    val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(width, height, pixels)))
    return MultiFormatReader().decode(image, mapOf(DecodeHintType.TRY_HARDER to true))
}
