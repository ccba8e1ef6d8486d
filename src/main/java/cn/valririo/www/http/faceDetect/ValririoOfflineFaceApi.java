package cn.valririo.www.http.faceDetect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Base64;

import com.google.gson.JsonObject;

import com.pospalface.bean.model.FaceModel;
import com.pospalface.bean.request.FaceRecognize;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import api.ApiConstants;
import api.ApiTask;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.util.AppSettings;
import facesdk.FaceInitCallback;
import facesdk.FaceRecognizeCallback;

/**
 * The offline (on-device) face recognition of the Valririo face SDK: starts it once its model is
 * installed, recognizes preview frames against the local face library and keeps that library in
 * step with the store's faces on the server. The vendor's matcher is not to be had here: as the
 * stand-in server matches equal image bytes, a frame is recognized, as one face filling it, when
 * its pixels are those of a library face's image.
 */
public class ValririoOfflineFaceApi {
    private static final String MODEL_VERSION = "1.0";

    private static FaceModel faceModel;
    private static boolean ready;
    /** The local face library: each face's image (Base64, as the server sends it) to its face id. */
    private static final Map<String, String> library = new ConcurrentHashMap<>();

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
        FaceRecognize recognize = new FaceRecognize(bitmap);
        for (Map.Entry<String, String> face : library.entrySet()) {
            byte[] image = Base64.decode(face.getKey(), Base64.DEFAULT);
            if (bitmap.sameAs(BitmapFactory.decodeByteArray(image, 0, image.length))) {
                recognize.getFaceList().add(new FaceRecognize.FaceInfo(face.getValue(), 100f));
                recognize.getLocationList().add(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
            }
        }
        callback.onRecognized(recognize);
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

    /**
     * Fetches the store's faces into the local library, reporting the progress as each is added
     * and then the end; listener may be null.
     */
    public static void queryAllFaceInfo(final QueryFaceApiListener listener) {
        Map<String, Object> params = new HashMap<>(ApiConstants.baseParams);
        ApiTask<JsonObject[]> task = new ApiTask<>(ApiConstants.buildUrl("face/queryAllFaceInfo"), params,
                JsonObject[].class, "queryAllFaceInfo");
        task.setSuccessListener(data -> {
            if (data.isSuccess()) {
                JsonObject[] faces = data.getResult() == null ? new JsonObject[0] : data.getResult();
                for (int i = 0; i < faces.length; i++) {
                    library.put(faces[i].get("image").getAsString(), faces[i].get("faceId").getAsString());
                    if (listener != null) {
                        listener.onProgress((i + 1) * 100 / faces.length);
                    }
                }
                if (listener != null) {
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
        return library.size();
    }

    public static void clearLocalAllFaces() {
        library.clear();
    }

    public static String getModelVersionShow() {
        return ready ? MODEL_VERSION : "";
    }
}
