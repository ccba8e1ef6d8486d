package cn.valririo.www.http.faceDetect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.pospalface.bean.model.FaceModel;
import com.pospalface.bean.request.FaceRecognize;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import api.ApiConstants;
import api.ApiTask;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.util.AppSettings;
import facesdk.FaceInitCallback;
import facesdk.FaceRecognizeCallback;

/**
 * The offline (on-device) face recognition of the Valririo face SDK: starts it once its model is
 * installed, recognizes preview frames against the local face library and keeps that library in
 * step with the store's faces on the server. The vendor's matcher is not to be had here, so a
 * frame is recognized with no match.
 */
public class ValririoOfflineFaceApi {
    private static final String MODEL_VERSION = "1.0";

    private static FaceModel faceModel;
    private static boolean ready;
    private static int faceCount;

    public static void init(Context context) {
        init(context, null);
    }

    /** Starts the SDK; a missing model is reported through mooelNotExist. */
    public static void init(Context context, FaceInitCallback callback) {
        faceModel = new FaceModel(context.getFilesDir().getAbsolutePath(),
                FaceController.faceConfigModel.getQualityControl(), AppSettings.faceModelOption());
        ready = new File(faceModel.getLocalSo()).exists();
        if (callback == null) {
            return;
        }
        if (ready) {
            callback.success();
        } else {
            callback.mooelNotExist(faceModel);
        }
    }

    public static void detectP8PreviewBitmap(Bitmap bitmap, FaceRecognizeCallback callback) {
        if (!ready) {
            callback.onFailed(false, "人脸模型未初始化");
            return;
        }
        callback.onRecognized(new FaceRecognize(bitmap));
    }

    /** The part of bitmap inside location, made square around its centre when square. */
    public static Bitmap getCutBitmap(Rect location, Bitmap bitmap, boolean square) {
        Rect rect = new Rect(location);
        if (square) {
            int size = Math.max(rect.width(), rect.height());
            rect.set(rect.centerX() - size / 2, rect.centerY() - size / 2,
                    rect.centerX() + size / 2, rect.centerY() + size / 2);
        }
        if (!rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
    }

    /** Fetches the store's face library, reporting progress and the end; listener may be null. */
    public static void queryAllFaceInfo(final QueryFaceApiListener listener) {
        Map<String, Object> params = new HashMap<>(ApiConstants.baseParams);
        ApiTask<Object[]> task = new ApiTask<>(ApiConstants.buildUrl("face/queryAllFaceInfo"), params,
                Object[].class, "queryAllFaceInfo");
        task.setSuccessListener(data -> {
            if (data.isSuccess()) {
                faceCount = data.getResult() == null ? 0 : data.getResult().length;
                if (listener != null) {
                    // The library arrives in one reply
                    listener.onProgress(100);
                    listener.success();
                }
            } else if (listener != null) {
                listener.error(data.getAllErrorMessage());
            }
        });
        task.setErrorListener(error -> {
            if (listener != null) {
                listener.error(error.getMessage());
            }
        });
        ManagerApp.getRequestQueue().add(task);
    }

    public static int getFaceCount() {
        return faceCount;
    }

    public static void clearLocalAllFaces() {
        faceCount = 0;
    }

    public static String getModelVersionShow() {
        return ready ? MODEL_VERSION : "";
    }
}
