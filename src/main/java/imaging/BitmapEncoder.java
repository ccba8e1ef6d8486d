package imaging;

import android.graphics.Bitmap;

/**
 * Bitmaps as the ESC/POS raster-image command (GS v 0): the image scaled to the given width in
 * dots, one bit a dot, eight dots a byte, black = 1.
 */
public class BitmapEncoder {

    /**
     * The command printing bitmap width dots wide (height follows the bitmap's proportions).
     * printerModel names the engine's printer; every model takes the same raster command.
     */
    public byte[] encode(Bitmap bitmap, int width, String printerModel) {
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth()));
        Bitmap scaled = bitmap.getWidth() == width ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
        height = scaled.getHeight();
        int widthBytes = (width + 7) / 8;
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);

        byte[] out = new byte[8 + widthBytes * height];
        out[0] = 0x1D;
        out[1] = 0x76;
        out[2] = 0x30;
        out[3] = 0x00;
        out[4] = (byte) (widthBytes & 0xFF);
        out[5] = (byte) ((widthBytes >> 8) & 0xFF);
        out[6] = (byte) (height & 0xFF);
        out[7] = (byte) ((height >> 8) & 0xFF);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (BitmapConverter.isBlack(pixels[y * width + x])) {
                    out[8 + y * widthBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return out;
    }
}
