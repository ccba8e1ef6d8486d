package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * A product attribute (e.g. a taste or size option).
 */
public class SdkProductAttribute implements Serializable {
    private static final long serialVersionUID = 1L;

    private long uid;
    private String attributeName;

    /** Display name override, cached once loaded; a plain field, like SdkProduct.showName. */
    public String showAttributeName;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }
}
