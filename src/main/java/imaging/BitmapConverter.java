package imaging;

import android.graphics.Bitmap;
import android.graphics.Color;

/** Black-and-white copies of bitmaps, as a thermal printer prints them. */
public class BitmapConverter {

    /** Pixels darker than this luminance (0-255) print black. */
    static final int THRESHOLD = 128;

    /** A copy of img in pure black and white; transparent pixels count as white paper. */
    public static Bitmap toMonochrome(Bitmap img) {
        int width = img.getWidth();
        int height = img.getHeight();
        int[] pixels = new int[width * height];
        img.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = isBlack(pixels[i]) ? Color.BLACK : Color.WHITE;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    static boolean isBlack(int color) {
        if (Color.alpha(color) < THRESHOLD) {
            return false;
        }
        int luminance = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        return luminance < THRESHOLD;
    }
}
