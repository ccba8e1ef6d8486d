package com.pospalface.bean.model;

/** Stand-in for the vendor face SDK's model description (not to be had): where it lives. */
public class FaceBaseModel {
    protected final String dir;

    public FaceBaseModel(String dir) {
        this.dir = dir;
    }

    public String getDir() {
        return dir;
    }
}
