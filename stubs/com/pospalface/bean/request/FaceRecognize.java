package com.pospalface.bean.request;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor face SDK's recognition result (not to be had): the matched faces with
 * their scores, where each face was found, and the image searched.
 */
public class FaceRecognize {

    public static class FaceInfo {
        public String faceID;
        public float score;

        public FaceInfo(String faceID, float score) {
            this.faceID = faceID;
            this.score = score;
        }
    }

    private final List<FaceInfo> faceList = new ArrayList<>();
    private final List<Rect> locationList = new ArrayList<>();
    private final Bitmap bitmap;

    public FaceRecognize(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public List<FaceInfo> getFaceList() {
        return faceList;
    }

    public List<Rect> getLocationList() {
        return locationList;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
