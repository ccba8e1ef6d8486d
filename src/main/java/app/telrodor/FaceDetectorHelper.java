/*
 * Runs face detection on an image using one shared detector, built on first use in accurate mode
 * with landmarks and classification off and a minimum face size of 0.15. Results and errors reach
 * the caller only through the two listeners once the detector task finishes.
 */
package app.telrodor;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import java.util.List;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class FaceDetectorHelper {
    private static FaceDetector detector;

    public static void detectFaces(InputImage inputImage, OnSuccessListener<List<Face>> onSuccessListener, OnFailureListener onFailureListener) {
        // The detector is built once and then reused, so these options apply only from the first
        // call onward.
        if (detector == null) {
            FaceDetectorOptions options = new FaceDetectorOptions.Builder()
                    .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                    .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_NONE)
                    .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE)
                    .setMinFaceSize(0.15f)
                    .build();
            detector = FaceDetection.getClient(options);
        }
        detector.process(inputImage)
                .addOnSuccessListener(onSuccessListener)
                .addOnFailureListener(onFailureListener);
    }
}
