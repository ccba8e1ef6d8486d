package app.camera;

import android.hardware.camera2.CameraDevice;
import android.util.Size;

/**
 * Callbacks for camera events: the opened camera device, close, errors and frames as byte arrays along with dimensions.
 */
public interface CameraEventListener
{
    // 开启
    void onCameraOpened(CameraDevice camera, String cameraId, Size size, int rotation, boolean isMirrored);
    void onCameraClosed();
    void onError(Exception exception);
    /**
     * Receives each preview frame; size gives the width and height of data.
     */
    void onFrame(byte[] data, Size size);
}
