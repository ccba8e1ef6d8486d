package cn.valririo.www.http.faceDetect;

/** Progress and end of a face-model download (FaceModelUpdateDialog). */
public interface MoodelUpdateCallback {
    void updateProgress(int percentage);

    void success();

    void failure(String errMsg);
}
