/*
 * Shows a camera's live picture on a TextureView and passes each frame on as NV21 bytes. start
 * waits for the view's surface, then openCamera reads the camera's sizes, facing and sensor angle,
 * starts a background thread and an ImageReader, and asks for the device. When the device opens,
 * startSession sends the preview surface and the reader's surface one repeating request. stop
 * tears this down in reverse order. The device, session, reader and thread are written under the
 * instance lock, because the camera thread's callbacks also touch them, and every listener call
 * except onError from a failed openCamera runs on that thread.
 */
package app.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.RequiresApi;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Camera2 preview on a TextureView. start opens the camera once the view's surface is ready, at
 * the output size closest to previewWidth x previewHeight, shows the preview on the view and
 * hands every frame to the listener as NV21 bytes; stop closes the camera. Opening, closing,
 * frames and errors all go to the CameraEventListener.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class CameraPreview {

    /** The wanted preview size, set from the face camera resolution setting. */
    public static int previewWidth = 800;
    /**
     * These are static, so every instance shares them; closestSize reads them when openCamera
     * runs, so a change applies only to cameras opened afterwards.
     */
    public static int previewHeight = 600;

    private final CameraEventListener listener;
    private final String cameraId;
    private final Activity activity;
    private final TextureView textureView;
    /** Display rotation, one of Surface.ROTATION_*. */
    private final int rotation;

    /**
     * Created in openCamera and cleared in stop; the ImageReader and the camera callbacks all run
     * on this thread's handler.
     */
    private HandlerThread cameraThread;
    private Handler cameraHandler;
    /**
     * Non-null only between onOpened and stop; openCamera uses it to refuse a second open.
     */
    private CameraDevice camera;
    private CameraCaptureSession session;
    private ImageReader imageReader;
    private Size previewSize;
    /**
     * Worked out before the device opens and handed to onCameraOpened, so the listener can turn
     * and flip the frames it draws.
     */
    private int displayOrientation;
    private boolean mirrored;

    private CameraPreview(Builder builder) {
        listener = builder.listener;
        cameraId = builder.cameraId;
        activity = builder.activity;
        textureView = builder.textureView;
        rotation = builder.rotation;
    }

    public static class Builder {
        private CameraEventListener listener;
        private String cameraId;
        private Activity activity;
        private TextureView textureView;
        private int rotation;

        public Builder listener(CameraEventListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder cameraId(String cameraId) {
            this.cameraId = cameraId;
            return this;
        }

        public Builder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder textureView(TextureView textureView) {
            this.textureView = textureView;
            return this;
        }

        public Builder rotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public CameraPreview build() {
            return new CameraPreview(this);
        }
    }

    public void start() {
        // A surface that already exists gets no onSurfaceTextureAvailable call, so the camera is
        // opened at once.
        if (textureView.isAvailable()) {
            openCamera();
            return;
        }
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                openCamera();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                stop();
                // Returning true lets the TextureView release the SurfaceTexture itself once the
                // camera is stopped.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    public synchronized void stop() {
        // Taken before the fields are cleared, so onCameraClosed fires only if a device was open;
        // a second stop finds every field null and does nothing.
        boolean wasOpen = camera != null;
        if (session != null) {
            session.close();
            session = null;
        }
        if (camera != null) {
            camera.close();
            camera = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (cameraThread != null) {
            cameraThread.quitSafely();
            cameraThread = null;
            cameraHandler = null;
        }
        if (wasOpen && listener != null) {
            listener.onCameraClosed();
        }
    }

    private synchronized void openCamera() {
        // A null cameraId means no camera was chosen, and the call then does nothing.
        if (camera != null || cameraId == null) {
            return;
        }
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        try {
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            previewSize = closestSize(map.getOutputSizes(SurfaceTexture.class));
            Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
            Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            // This must be set before the next line, because displayOrientation reads it.
            mirrored = facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT;
            displayOrientation = displayOrientation(sensorOrientation == null ? 0 : sensorOrientation);

            cameraThread = new HandlerThread("CameraPreview");
            cameraThread.start();
            cameraHandler = new Handler(cameraThread.getLooper());

            // With room for two images and acquireLatestImage, older frames are dropped when the
            // listener falls behind; each image is closed straight after copying so the reader
            // doesn't run out of buffers.
            imageReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(),
                    ImageFormat.YUV_420_888, 2);
            imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader reader) {
                    Image image = reader.acquireLatestImage();
                    if (image == null) {
                        return;
                    }
                    byte[] nv21 = toNv21(image);
                    image.close();
                    listener.onFrame(nv21, previewSize);
                }
            }, cameraHandler);

            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice device) {
                    synchronized (CameraPreview.this) {
                        // Set under the lock so that a stop running on another thread sees the
                        // open device and closes it.
                        camera = device;
                    }
                    startSession(device);
                    listener.onCameraOpened(device, cameraId, previewSize, displayOrientation, mirrored);
                }

                @Override
                public void onDisconnected(CameraDevice device) {
                    // The device passed in is closed here, because the camera field may not have
                    // been set if this comes before onOpened.
                    device.close();
                    stop();
                }

                @Override
                public void onError(CameraDevice device, int error) {
                    device.close();
                    stop();
                    listener.onError(new IllegalStateException("相机打开失败：" + error));
                }
            }, cameraHandler);
        } catch (CameraAccessException | SecurityException | IllegalArgumentException e) {
            listener.onError(e);
        }
    }

    private void startSession(final CameraDevice device) {
        try {
            SurfaceTexture texture = textureView.getSurfaceTexture();
            // The preview buffer is given the chosen size so that the preview and the frames sent
            // to the listener share one size.
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            Surface previewSurface = new Surface(texture);
            final CaptureRequest.Builder request = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            request.addTarget(previewSurface);
            request.addTarget(imageReader.getSurface());
            // Every target of the request must also be one of the session's outputs, so both
            // surfaces are listed again.
            device.createCaptureSession(Arrays.asList(previewSurface, imageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession captureSession) {
                            synchronized (CameraPreview.this) {
                                // If stop ran before the session finished configuring, the camera
                                // is null and the new session is neither kept nor started.
                                if (camera == null) {
                                    return;
                                }
                                session = captureSession;
                            }
                            try {
                                // The repeating request keeps both the preview and the reader fed
                                // until the session is closed.
                                captureSession.setRepeatingRequest(request.build(), null, cameraHandler);
                            } catch (CameraAccessException | IllegalStateException e) {
                                listener.onError(e);
                            }
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession captureSession) {
                            listener.onError(new IllegalStateException("相机预览配置失败"));
                        }
                    }, cameraHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            listener.onError(e);
        }
    }

    /** The output size nearest the wanted one (sum of the width and height differences). */
    private static Size closestSize(Size[] sizes) {
        // Ties keep the earlier size. Example: wanting 800x600, 1280x720 is 480+120 = 600 away and
        // 640x480 is 160+120 = 280 away, so 640x480 wins.
        Size best = sizes[0];
        for (Size size : sizes) {
            if (distance(size) < distance(best)) {
                best = size;
            }
        }
        return best;
    }

    private static int distance(Size size) {
        return Math.abs(size.getWidth() - previewWidth) + Math.abs(size.getHeight() - previewHeight);
    }

    /** Degrees the frames are turned against the display, for the sensor and display rotation. */
    private int displayOrientation(int sensorOrientation) {
        // Example: sensor 90, back camera, ROTATION_90 (1) gives (90-90+360)%360 = 0; a front
        // camera with sensor 270 at ROTATION_0 gives (360-270)%360 = 90.
        int degrees = rotation * 90;
        if (mirrored) {
            return (360 - (sensorOrientation + degrees) % 360) % 360;
        }
        return (sensorOrientation - degrees + 360) % 360;
    }

    /** The YUV_420_888 image as NV21: the Y plane, then V and U interleaved. */
    private static byte[] toNv21(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        // Y takes width*height bytes and the two quarter-size chroma planes take half as many
        // again; 640x480 gives 307200+153600 = 460800.
        byte[] nv21 = new byte[width * height * 3 / 2];
        Image.Plane[] planes = image.getPlanes();
        // Returns width*height, the index where the chroma data starts.
        int offset = copyPlane(planes[0], width, height, nv21, 0, 1);
        // V first, then U, each at every second byte
        copyPlane(planes[2], width / 2, height / 2, nv21, offset, 2);
        // U starts one byte after V and also steps by two, so the two planes interleave as VUVU.
        copyPlane(planes[1], width / 2, height / 2, nv21, offset + 1, 2);
        return nv21;
    }

    private static int copyPlane(Image.Plane plane, int width, int height, byte[] out, int offset, int step) {
        ByteBuffer buffer = plane.getBuffer();
        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        int pos = offset;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                // Reading by absolute index with the row and pixel strides skips row padding and
                // the gaps in interleaved planes, and leaves the buffer's position unchanged.
                out[pos] = buffer.get(row * rowStride + col * pixelStride);
                pos += step;
            }
        }
        // This is the index after the last byte written; with a step of two that is one past the
        // end of the interleaved data.
        return pos;
    }
}
