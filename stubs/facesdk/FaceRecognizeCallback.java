package facesdk;

import com.pospalface.bean.request.FaceRecognize;

/** Stand-in for the vendor face SDK's recognition callback (not to be had). */
public interface FaceRecognizeCallback {
    void onMessage(String msg);

    void onRecognized(FaceRecognize faceRecognize);

    void onFailed(boolean continueIdentify, String msg);
}
