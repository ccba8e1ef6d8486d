/*
 * Scanning runs only while the screen is in front and the camera permission is held. onCreate arms
 * a one-shot decode callback and asks for the permission if it is missing. onResume starts the
 * camera only when the permission is already granted, and the permission reply either starts it or
 * closes the screen. onPause always stops it.
 */
package cn.valririo.www.android_phone_pos.activity.comm;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import cn.valririo.www.android_phone_pos.base.BaseActivity;
import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * The camera code scanner: decodes one QR or bar code and returns it as the "qrCode" extra with
 * RESULT_OK; leaving by back or the title back returns RESULT_CANCELED. Callers pass "type" 0
 * (any code); the scanner reads every format.
 */
public class QrCodeActivity extends BaseActivity {

    /**
     * The permission reply is matched against this code, so replies to any other request are
     * ignored.
     */
    private static final int REQUEST_CAMERA = 1;

    private DecoratedBarcodeView barcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        barcodeView = findViewById(R.id.barcode_view);
        // decodeSingle delivers only the first decoded result, and the callback finishes the
        // activity, so each launch returns at most one code.
        barcodeView.decodeSingle(result -> {
            Intent data = new Intent();
            data.putExtra("qrCode", result.getText());
            setResult(RESULT_OK, data);
            finish();
        });
        // Without the permission the camera stays stopped here; it starts either in onResume or in
        // onRequestPermissionsResult once the grant arrives.
        if (!hasCameraPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA);
        }
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is skipped until the permission is granted, so the camera is never started without
        // it.
        if (hasCameraPermission()) {
            barcodeView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // This checks the live permission state rather than grantResults, which can be empty when
        // the request is interrupted.
        if (hasCameraPermission()) {
            barcodeView.resume();
        } else {
            // The screen finishes without setResult, so the caller receives RESULT_CANCELED.
            showToast(R.string.camera_permission_denied);
            finish();
        }
    }
}
