package cn.valririo.www.http.faceDetect;

/** Progress and end of ValririoOfflineFaceApi.queryAllFaceInfo. */
public interface QueryFaceApiListener {
    void success();

    void error(String msg);

    /** How much of the face library has arrived, 0 to 100. */
    void onProgress(int progress);
}
