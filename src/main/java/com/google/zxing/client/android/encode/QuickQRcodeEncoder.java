/*
 * Produces QR code bitmaps through QRCodeEncoder, returning null when encoding fails, and chooses
 * QR dimensions from the configured paper size.
 */
package com.google.zxing.client.android.encode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import cn.valririo.www.util.AppSettings;

public class QuickQRcodeEncoder {

    //生成Bitmap类型的二维码图片
    public static Bitmap encodeQrCode(String content, int qrWidth) {
        try {
            QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(content, qrWidth, BarcodeFormat.QR_CODE, null, 0);
            return qrCodeEncoder.encodeAsBitmap();
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 58mm paper, matched case-insensitively, gives 230 here and 464 in getQrHeight(); any other
     * setting gives 300 and 640.
     */
    public static int getQrWidth() {
        // A null paper size setting would throw here, since equalsIgnoreCase is called on it.
        return AppSettings.getPaperSize().equalsIgnoreCase("58mm") ? 230 : 300;
    }

    public static int getQrHeight() {
        return AppSettings.getPaperSize().equalsIgnoreCase("58mm") ? 464 : 640;
    }
}
