package com.google.mlkit.vision.face;

import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

import xa.k_2;

/**
 * Stand-in for ML Kit's face detector (Google Maven only). The detection model is not to be had,
 * so every image completes with no faces found.
 */
public class FaceDetector {
    private final FaceDetectorOptions options;

    FaceDetector(FaceDetectorOptions options) {
        this.options = options;
    }

    public k_2<List<Face>> process(InputImage image) {
        return k_2.completed(new ArrayList<Face>());
    }
}
