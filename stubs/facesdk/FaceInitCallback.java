package facesdk;

import com.pospalface.bean.model.FaceBaseModel;

/** Stand-in for the vendor face SDK's start-up callback (not to be had). */
public interface FaceInitCallback {
    void error(String error);

    void success();

    void mooelNotExist(FaceBaseModel faceBaseModel);
}
