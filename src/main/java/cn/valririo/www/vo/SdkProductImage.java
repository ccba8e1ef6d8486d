/*
 * Serializable value object tying an image path to a product's barcode, with an int flag marking
 * whether it is the cover image.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * An image of a product (by barcode); the cover image has isCover 1.
 */
public class SdkProductImage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String barcode;
    /**
     * An int flag rather than a boolean; this class only stores it and never checks the value.
     */
    private int isCover;
    private String path;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public int getIsCover() {
        return isCover;
    }

    public void setIsCover(int isCover) {
        this.isCover = isCover;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
