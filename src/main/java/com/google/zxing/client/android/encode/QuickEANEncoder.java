/*
 * Renders barcode strings into Android bitmaps with ZXing. encodeBarcodeWithText scales a Code 128
 * matrix to the requested size pixel by pixel and can add a strip below it with the code text
 * centred. encodeBarcode encodes at module resolution, picks Code 39, EAN-13 or Code 128 from
 * markers and content, and paints each bar as a scaled rectangle. Both strip a _WAIMAI_ marker and
 * may widen the image first, and both return null on empty input or on any exception. The shorter
 * encodeBarcode overloads delegate with default sizes.
 */
package com.google.zxing.client.android.encode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

import util.BarcodeChecks;

import logging.Logger;

public class QuickEANEncoder {

    /**
     * 生成指定内容的条码图片（可附有提示文字和显示内容）
     *
     * @param contents     需要生成的内容
     * @param width        条码宽度
     * @param height       条码高度
     * @param isTextMode   true、条码下方显示提示文字; false、仅条码
     * @param paint        自定义的绘制效果
     */
    public static Bitmap encodeBarcodeWithText(String contents, int width, int height,
                           boolean isTextMode, TextPaint paint) {
        // Null or empty content returns null before any encoding.
        if (TextUtils.isEmpty(contents)) {
            return null;
        }
        String code = contents;
        try {
            if (contents.contains("_WAIMAI_")) {
                code = contents.replace("_WAIMAI_", "");
                Code128Writer code128Writer = new Code128Writer();
                boolean[] codeIndex = code128Writer.encode(code);
                // remain is always below the pattern length, so widening only happens for patterns
                // longer than 100 modules; e.g. width 500 and 130 modules gives remain 110, so
                // width becomes 500 + 110 - 30 = 580, while width 300 and 90 modules gives remain
                // 30 and leaves the width unchanged.
                int remain = Math.max(width, codeIndex.length) % codeIndex.length;
                width = remain > 100 ? width + remain - 30 : width;
                Logger.i("WAIMAI 111 CODE", "text=" + code + " width=" + width + "  code.length=" + codeIndex.length + "  remain=" + remain + "  ");
            }
            Code128Writer code128Writer = new Code128Writer();
            boolean[] bits = code128Writer.encode(code);
            width = Math.max(width, bits.length);
            width = width - width % bits.length;
            Map<EncodeHintType, Object> hints = new HashMap();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // A zero margin lets the bars span the full bitmap width with no quiet zone.
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix bitMatrix = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, width, height, hints);
            // Row-major pixel buffer indexed y * width + x, with opaque black for set modules and
            // opaque white otherwise.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            if (isTextMode) {
                //进行文字绘制位图 处理 -> 默认[条码号]
                Bitmap bitmapAll = Bitmap.createBitmap(width, height + 20, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmapAll);
                canvas.drawColor(Color.WHITE);
                Rect area = new Rect(0, 0, width, height);
                canvas.drawBitmap(bitmap, area, area, null);
                canvas.save();
                //每次绘制完后调用restore
                canvas.restore();
                // 测量text宽度
                float textWidth = paint.measureText(code);
                Logger.debug("jcs---->textLength = " + textWidth + "   getWidth=" + bitmap.getWidth());
                // 计算出x坐标
                int start = (int) (bitmap.getWidth() > textWidth ? (bitmap.getWidth() - textWidth) / 2 : 0);
                Logger.debug("jcs---->start = " + start);
                canvas.drawText(code, start, height + 20, paint);
                Logger.debug("jcs---->text = " + code);
                return bitmapAll;
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * useVerticalText is read only to decide whether EAN-13 may be chosen; this method draws no
     * text.
     */
    public static Bitmap encodeBarcode(String contents, int desiredWidth,
                           int desiredHeight, boolean useVerticalText) {
        // Null or empty content returns null.
        if (contents == null || contents.isEmpty()) {
            return null;
        }
        try {
            // Same widening rule as in encodeBarcodeWithText, but here contents itself is
            // stripped, so the format checks below see the text without the marker.
            if (contents.contains("_WAIMAI_")) {
                contents = contents.replace("_WAIMAI_", "");
                Code128Writer code128Writer = new Code128Writer();
                boolean[] codeIndex = code128Writer.encode(contents);
                int remain = Math.max(desiredWidth, codeIndex.length) % codeIndex.length;
                desiredWidth = remain > 100 ? desiredWidth + remain - 30 : desiredWidth;
                Logger.i("WAIMAI 000 CODE", "text=" + contents + " width=" + desiredWidth + "  code.length=" + codeIndex.length + "  remain=" + remain + "  ");
            }
            // 含 _TW_ 时去掉后缀并使用 CODE_39
            BarcodeFormat format = BarcodeFormat.CODE_128;
            boolean isEAN = false;
            // _TW_ takes priority over EAN-13. EAN-13 is only tried without vertical text, so the
            // shorter encodeBarcode overloads never produce it.
            if (contents.contains("_TW_")) {
                contents = contents.replace("_TW_", "");
                format = BarcodeFormat.CODE_39;
            } else {
                //是否支持 EAN_13
                if (!useVerticalText && BarcodeChecks.isEan13(contents)) {
                    format = BarcodeFormat.EAN_13;
                    isEAN = true;
                }
            }

            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.MARGIN, 0);
            // Requesting a 1x1 size with no margin yields a matrix exactly one module per column
            // and one row high; for EAN-13 that is 95 columns, matching the guard indexes used
            // below.
            BitMatrix result = new MultiFormatWriter().encode(contents, format, 1, 1, hints);

            // 位图宽度至少为95
            int width = Math.max(95, desiredWidth);
            int height = desiredHeight;

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);

            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);

            // Fractional module width, e.g. desiredWidth 300 over a 90-module pattern gives about
            // 3.33 pixels per module.
            float scale = desiredWidth / (float) result.getWidth();

            for (int x = 0; x < result.getWidth(); x++) {
                if (result.get(x, 0)) {
                    // 绘制单个线条，宽度=scale，距离左侧偏移=x*scale
                    float left = x * scale;
                    // The last module's right edge is pinned to desiredWidth so rounding leaves no
                    // gap at the right end.
                    float right = x == result.getWidth() - 1 ? desiredWidth : (x + 1) * scale;

                    // EAN 的护线画满高度，其余线条缩短
                    boolean fillBottom = !isEAN || (x == 0 || x == 2 || x == 46 || x == 48 || x == 92 || x == 94);
                    canvas.drawRect(left, 0, right, fillBottom ? height : height * 0.85f, paint);
                }
            }

            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 生成默认的条码图片（无条码提示文字）
     *
     * @param contents 需要生成的内容
     */
    public static Bitmap encodeBarcode(String contents) {
        // Defaults to 300x80, and like the three-argument overload never uses EAN-13.
        return encodeBarcode(contents, 300, 80);
    }

    /**
     * 生成指定内容的条码图片（不附带提示文字）
     *
     * @param contents 需要生成的内容
     * @param width    条码宽度
     * @param height   条码高度
     */
    public static Bitmap encodeBarcode(String contents, int width,
                           int height) {
        // Passing true here is what keeps this overload and the one-argument overload from ever
        // choosing EAN-13.
        return encodeBarcode(contents, width, height, true);
    }

    /**
     * Returns true only when every character lies in 32..126, space through tilde; an empty string
     * returns true and a null one throws NullPointerException.
     */
    public static boolean isAsciiPrintable(String str) {
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < 32 || c > 126) {
                return false;
            }
        }
        return true;
    }
}
