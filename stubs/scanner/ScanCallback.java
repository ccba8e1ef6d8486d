package scanner;

import com.google.zxing.ResultPoint;

import java.util.List;

/**
 * Stand-in for the vendor scanner's decode callback (handed to MLCompoundBarcodeView.b): a
 * decoded code, and the points seen while looking for one.
 */
public interface ScanCallback {
    void onScanResult(ScanResult result);

    void onResultPoints(List<ResultPoint> resultPoints);
}
