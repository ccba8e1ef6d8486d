package cn.valririo.www.http.faceDetect;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import api.ApiConstants;
import api.ApiTask;
import app.login.ApiCallback;
import cn.garravan.valririo.sync.entity.FaceConfigModel;
import cn.valririo.www.app.ManagerApp;

/**
 * The gate's face settings and face service calls: which face platform is used (the offline
 * Valririo SDK or the online search), the match limits, the online face search and the record of
 * each captured face.
 */
public class FaceController {
    /** Failed detections in a row before the failure is shown. */
    public static final int DETECT_PHOTO_CNT = 3;
    /** Lowest score a match counts from. */
    public static final float DEFAULT_THRESHOLD = 80f;
    /** Smallest face width, as a part of the frame width, that is searched. */
    public static final float THRESHOLD_CAPTURE_WIDTH_DIV = 0.2f;

    /** The store's face configuration. */
    public static FaceConfigModel faceConfigModel = new FaceConfigModel();

    public static boolean isValririoOfflineFace() {
        return faceConfigModel.getFacePlatform() == FaceConfigModel.FACE_PLATFORM_VALRIRIO;
    }

    /** Loads the store's face configuration from the server; it stays as it was when none comes. */
    public static void loadFaceConfig() {
        ApiTask<FaceConfigModel> task = new ApiTask<>(ApiConstants.buildUrl("face/queryFaceConfig"),
                new HashMap<>(ApiConstants.baseParams), FaceConfigModel.class, "queryFaceConfig");
        task.setSuccessListener(data -> {
            if (data.getResult() != null) {
                faceConfigModel = data.getResult();
            }
        });
        ManagerApp.getRequestQueue().add(task);
    }

    /** Searches the face library for face; the reply's raw JSON holds "Response". */
    public static void searchFaces(String tag, Bitmap face, final ApiCallback callback) {
        Map<String, Object> params = new HashMap<>(ApiConstants.baseParams);
        params.put("image", toBase64(face));
        ApiTask<Object> task = new ApiTask<>(ApiConstants.buildUrl("face/searchFaces"), params, null, tag);
        task.setSuccessListener(data -> {
            if (data.isSuccess()) {
                callback.success(data);
            } else {
                callback.error(data);
            }
        });
        task.setErrorListener(error -> callback.error(null));
        ManagerApp.getRequestQueue().add(task);
    }

    /** Records a captured face and the customer face id it matched ("0" when none). */
    public static void addCustomerImageRecognition(Bitmap face, String faceId) {
        Map<String, Object> params = new HashMap<>(ApiConstants.baseParams);
        params.put("image", toBase64(face));
        params.put("faceId", faceId);
        ManagerApp.getRequestQueue().add(new ApiTask<>(ApiConstants.buildUrl("face/addCustomerImageRecognition"),
                params, null, "addCustomerImageRecognition"));
    }

    private static String toBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
