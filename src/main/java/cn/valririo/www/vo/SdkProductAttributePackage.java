package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * A package of product attributes (a taste group, such as spiciness).
 */
public class SdkProductAttributePackage implements Serializable {
    private static final long serialVersionUID = 1L;

    private long uid;
    private String packageName;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
