/*
 * Connects a TextureView-backed CameraPreview to a FrameListener. The constructor picks a camera
 * id and a display rotation, then builds the preview with this object as its event listener, and
 * pause and resume stop and start that preview. Camera events come back through the
 * CameraEventListener callbacks: an opened event records the rotation, mirroring and id, frames go
 * on to the frame listener, and close and error events are ignored.
 */
package app.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.RequiresApi;

import app.telrodor.TelroDorConfig;

import cn.valririo.www.util.StringUtil;

import logging.Logger;

import logging.AppLogger;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class CameraPreviewController implements CameraEventListener
{
    private String cameraId;
    private FrameListener frameListener;
    private int rotation;
    private boolean mirrored;
    private CameraPreview preview;

    public CameraPreviewController(Activity activity, TextureView textureView, FrameListener frameListener) {
        this.frameListener = frameListener;

        Logger.log("dev---->rotation = " +  activity.getWindowManager().getDefaultDisplay().getRotation());

        // The rotation is read from the default display, but on the model that
        // TelroDorConfig.isDeviceModelOne matches it is forced to ROTATION_270 whatever the
        // display reports.
        int displayRotation = activity.getWindowManager().getDefaultDisplay().getRotation();

        AppLogger.getInstance().log("设备型号：" + Build.MODEL);

        if (TelroDorConfig.isDeviceModelOne()) {
            displayRotation = Surface.ROTATION_270;
        }

        // The id is resolved before the builder runs so the preview gets the chosen camera.
        cameraId = findCameraId(activity);
        Logger.log("dev---->设备型号 = " + Build.MODEL +" rotation = " + displayRotation);

        preview = new CameraPreview.Builder()
                .listener(this)
                .cameraId(cameraId)
                .activity(activity)
                .textureView(textureView)
                .rotation(displayRotation)
                .build();
    }

    /**
     * Find camera id
     * 先读取camera list
     * 预存的camera id不为空且在camera list中的话 就返回这个camera id
     * 否则 camera list有内容的话 就返回第一个camera的id
     * camera list为空或读取失败的话 就返回预存的id
     *
     * @param context Activity
     * @return Camera 的id
     */
    public static String findCameraId(Activity context) {
        // For example, with the list ["0","1"] a saved "1" returns "1", and a saved "5" or an
        // empty one returns "0". A null or empty list, or a CameraAccessException, falls through
        // and returns the saved id, which may itself be null or empty.
        String savedId = TelroDorConfig.useCamera;
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] cameras = manager.getCameraIdList();
            if (cameras != null && cameras.length > 0) {
                if (StringUtil.isNotEmpty(savedId)) {
                    for (int i = 0; i < cameras.length; i++) {
                        if (savedId.equals(cameras[i])) {
                            return cameras[i];
                        }
                    }
                }
                return cameras[0];
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return savedId;
    }

    @Override
    public void onCameraOpened(final CameraDevice device, final String cameraId
            , final Size size, final int rotation, final boolean mirrored) {
        // The values reported by the preview replace the id chosen in the constructor; this class
        // does not read them anywhere else.
        this.rotation = rotation;
        this.mirrored = mirrored;
        this.cameraId = cameraId;
    }

    @Override
    public void onCameraClosed() {
    }

    @Override
    public void onError(final Exception exception) {
    }

    @Override
    public void onFrame(byte[] data, Size size) {
        // Frames are dropped when the constructor was given a null listener.
        if (frameListener != null) {
            frameListener.onFrame(data, size);
        }
    }

    public void pause() {
        if (preview != null) {
            preview.stop();
        }
    }

    public void resume() {
        if (preview != null) {
            preview.start();
        }
    }
}
