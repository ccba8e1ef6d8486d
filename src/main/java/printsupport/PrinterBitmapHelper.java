package printsupport;

import android.graphics.Bitmap;

/** Bitmaps for the printer: raster bytes, loading from a file, black and white. */
public interface PrinterBitmapHelper {

    /** The bitmap as the printer's raster-image command, scaled to width dots. */
    byte[] toBytes(Bitmap bitmap, int width, String arg);

    Bitmap loadBitmap(String path, int maxWidth, int bitCount);

    Bitmap toMonochrome(Bitmap img);
}
