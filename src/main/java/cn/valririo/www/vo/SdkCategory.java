package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * A product category.
 */
public class SdkCategory implements Serializable {
    private static final long serialVersionUID = 1L;

    private long uid;
    private String name;

    /** Display name override, cached once loaded; a plain field, like SdkProduct.showName. */
    public String showName;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
