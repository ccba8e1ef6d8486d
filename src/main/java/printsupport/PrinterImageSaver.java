package printsupport;

import android.graphics.Bitmap;

/** Image files the print engine keeps (logos, rendered tickets). */
public interface PrinterImageSaver {

    boolean isFileReady(String filePath);

    void saveImage(Bitmap bitmap, String path);
}
