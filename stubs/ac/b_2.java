package ac;

import com.google.zxing.ResultPoint;

import java.util.List;

/**
 * Stands in for the barcode callback of the vendor's ML variant of zxing-android-embedded
 * (obfuscated BarcodeCallback): b gets a decoded code, a the points found on the way.
 */
public interface b_2 {
    void b(c_2 result);

    void a(List<ResultPoint> resultPoints);
}
