/*
 * Turns text into an Android Bitmap through ZXing. The constructor stores the contents, size,
 * format, error correction and margin. encodeAsBitmap builds a hint map, asks MultiFormatWriter
 * for a BitMatrix and paints each module into an ARGB pixel array. Any format MultiFormatWriter
 * accepts is passed through, not only QR.
 */
package com.google.zxing.client.android.encode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Encodes text (UTF-8) as a square barcode bitmap of the given size, black on white, with the
 * given error correction level (the writer's default when null) and quiet-zone margin in modules.
 */
public class QRCodeEncoder {
    private final String contents;
    private final int dimension;
    private final BarcodeFormat format;
    private final ErrorCorrectionLevel errorCorrectionLevel;
    private final int margin;

    public QRCodeEncoder(String contents, int dimension, BarcodeFormat format,
                         ErrorCorrectionLevel errorCorrectionLevel, int margin) {
        this.contents = contents;
        this.dimension = dimension;
        this.format = format;
        this.errorCorrectionLevel = errorCorrectionLevel;
        this.margin = margin;
    }

    public Bitmap encodeAsBitmap() throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, margin);
        if (errorCorrectionLevel != null) {
            hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
        }
        // Both width and height ask for dimension; the bitmap below is sized from the returned
        // matrix rather than from dimension.
        BitMatrix matrix = new MultiFormatWriter().encode(contents, format, dimension, dimension, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Row-major layout, so pixel (x, y) sits at y * width + x; in a 200 by 200 matrix, (5, 2)
        // lands at index 405.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // 0xFF000000 is opaque black for a set module and 0xFFFFFFFF is opaque white
                // otherwise, both in ARGB order to match ARGB_8888.
                pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals width because the array has no padding between rows.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
