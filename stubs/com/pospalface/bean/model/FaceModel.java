package com.pospalface.bean.model;

import java.io.File;

/**
 * Stand-in for the vendor face SDK's recognition model (not to be had): its directory, quality
 * control level and option, and the native library file it installs.
 */
public class FaceModel extends FaceBaseModel {
    private final int qualityControl;
    private final int option;

    public FaceModel(String dir, int qualityControl, int option) {
        super(dir);
        this.qualityControl = qualityControl;
        this.option = option;
    }

    public int getQualityControl() {
        return qualityControl;
    }

    public int getOption() {
        return option;
    }

    public String getLocalSo() {
        return new File(new File(dir, "facemodel"), "libpospalface.so").getAbsolutePath();
    }
}
