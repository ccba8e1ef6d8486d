package cn.valririo.www.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving images for printing and loading them back at the printer's width.
 */
public class BitmapUtil {

    private static final String TAG = "BitmapUtil";

    /** Writes bitmap to path as PNG, making the folders it needs. */
    public static void save(Bitmap bitmap, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "save " + path, e);
        }
    }

    /**
     * The image at path, scaled down to maxWidth when wider, in 16-bit colour when bitCount is 16
     * or less (32-bit otherwise); null when the file is not an image.
     */
    public static Bitmap decodeFile(String path, int maxWidth, int bitCount) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = bitCount <= 16 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
        // the largest power of two that keeps the decoded width at or above maxWidth
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= maxWidth) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || bitmap.getWidth() <= maxWidth) {
            return bitmap;
        }
        int height = Math.round(bitmap.getHeight() * (maxWidth / (float) bitmap.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, maxWidth, Math.max(1, height), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
