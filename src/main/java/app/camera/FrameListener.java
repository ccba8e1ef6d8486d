package app.camera;

import android.util.Size;

/**
 * frames as byte arrays along with dimensions.
 */
public interface FrameListener
{
    /**
     * CameraPreviewController passes every frame here unchanged, with the same size.
     */
    void onFrame(byte[] data, Size size);
}
