package cn.valririo.www.http.faceDetect;

/** End of ValririoOfflineFaceApi.queryAllFaceInfo. */
public interface QueryFaceApiListener {
    void success();

    void error(String msg);
}
