/*
 * An interface only: the print engine reaches its implementation through the static slot
 * PrinterCallback.barcodeEncoder, and each create or encode method hands back an Android Bitmap of
 * the given content.
 */
package printsupport;

import android.graphics.Bitmap;
import android.text.TextPaint;

/** Barcode and QR code images for receipts and labels. */
public interface BarcodeEncoderHelper {

    Bitmap createQrCode(String content, int size);

    Bitmap encodeDefault(String content);

    Bitmap encodeBarcode(String content, int width, int height, boolean useVerticalText);

    Bitmap encodeBarcodeWithText(String content, int width, int height, boolean isTextMode, TextPaint paint);

    Bitmap encodeQrWithSize(String content, int barcodeHeight);

    int getQrWidth();

    int getQrHeight();

    boolean isAsciiPrintable(String content);
}
