/*
 * Serializable value object for a clothing product's label fields, keyed by the product's uid;
 * every field is read and written only through its plain getter and setter.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * A clothing product's label fields: material, place of origin, standard and safety class.
 */
public class SdkProductAttributeForClothing implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The product these label fields belong to. SdkProduct also holds this object directly through
     * its productAttributeForClothing field.
     */
    private long productUid;
    private String material;
    private String originalPlace;
    private String performStandard;

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getOriginalPlace() {
        return originalPlace;
    }

    public void setOriginalPlace(String originalPlace) {
        this.originalPlace = originalPlace;
    }

    public String getPerformStandard() {
        return performStandard;
    }

    public void setPerformStandard(String performStandard) {
        this.performStandard = performStandard;
    }

    /**
     * Declared below the methods but otherwise an ordinary private field. Because its first two
     * letters are upper case, JavaBeans introspection names the property "STC" rather than
     * lower-casing it.
     */
    private String STC;

    public String getSTC() {
        return STC;
    }

    public void setSTC(String STC) {
        this.STC = STC;
    }
}
