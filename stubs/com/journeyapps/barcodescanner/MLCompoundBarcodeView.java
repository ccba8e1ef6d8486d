package com.journeyapps.barcodescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ac.b_2;
import ac.c_2;
import scanner.FrameSize;
import scanner.ScanCallback;
import scanner.ScanResult;

/**
 * Stands in for the camera barcode view of the vendor's ML variant of zxing-android-embedded
 * (obfuscated names): b(callback) arms it to hand the next decoded code to callback, once; e()
 * pauses the camera, g() resumes it; h()/i() switch the torch off/on; getBarcodeView() gives the
 * camera settings and the framing rectangle. b(ScanCallback) arms it the same way for the
 * scanner-package callback. There is no camera here: decode(text) is the point where the camera
 * would have read text, handing it to the armed callback while the view runs.
 */
public class MLCompoundBarcodeView extends FrameLayout {

    /** The camera preview's settings: b() the requested camera id, k(id) requests one. */
    public static class CameraSettings {
        private int requestedCameraId = -1;

        public int b() {
            return requestedCameraId;
        }

        public void k(int cameraId) {
            requestedCameraId = cameraId;
        }
    }

    /** The camera preview: its settings, and t() whether the preview is running. */
    public class BarcodeView {
        private CameraSettings cameraSettings = new CameraSettings();

        public CameraSettings getCameraSettings() {
            return cameraSettings;
        }

        public void setCameraSettings(CameraSettings cameraSettings) {
            this.cameraSettings = cameraSettings;
        }

        public boolean t() {
            return previewActive;
        }

        public void setFramingRectSize(FrameSize size) {
            framingRectSize = size;
        }

        public FrameSize getFramingRectSize() {
            return framingRectSize;
        }
    }

    private final BarcodeView barcodeView = new BarcodeView();
    private b_2 callback;
    private ScanCallback scanCallback;
    private FrameSize framingRectSize;
    private boolean previewActive;
    private boolean torchOn;

    public MLCompoundBarcodeView(Context context) {
        super(context);
    }

    public MLCompoundBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarcodeView getBarcodeView() {
        return barcodeView;
    }

    /** Hands the next decoded code to callback, once. */
    public void b(b_2 callback) {
        this.callback = callback;
        scanCallback = null;
    }

    /** Hands the next decoded code to callback, once. */
    public void b(ScanCallback callback) {
        scanCallback = callback;
        this.callback = null;
    }

    public void e() {
        previewActive = false;
    }

    public void g() {
        previewActive = true;
    }

    public void h() {
        torchOn = false;
    }

    public void i() {
        torchOn = true;
    }

    /** The camera read text: the armed callback gets it, if the preview runs. */
    public void decode(String text) {
        b_2 armed = callback;
        ScanCallback armedScan = scanCallback;
        if (previewActive) {
            if (armed != null) {
                callback = null;
                armed.b(new c_2(text));
            } else if (armedScan != null) {
                scanCallback = null;
                armedScan.onScanResult(new ScanResult(text));
            }
        }
    }
}
