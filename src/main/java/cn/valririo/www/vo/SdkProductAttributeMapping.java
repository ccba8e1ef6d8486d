package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * A product's link to one of its attributes (a taste or a price-changing flag), with the
 * attribute's suggest mark.
 */
public class SdkProductAttributeMapping implements Serializable {
    private static final long serialVersionUID = 1L;

    private long productUid;
    private long productAttributeUid;
    private Integer suggest;

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public long getProductAttributeUid() {
        return productAttributeUid;
    }

    public void setProductAttributeUid(long productAttributeUid) {
        this.productAttributeUid = productAttributeUid;
    }

    public Integer getSuggest() {
        return suggest;
    }

    public void setSuggest(Integer suggest) {
        this.suggest = suggest;
    }
}
