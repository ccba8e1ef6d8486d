/*
 * One product-to-tag link held as two uids. Unlike most value objects here it does not implement
 * Serializable.
 */
package cn.valririo.www.vo;

/**
 * A tag given to a product.
 */
public class SdkProductTagMapping {
    private long productUid;
    private long productTagUid;

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public long getProductTagUid() {
        return productTagUid;
    }

    public void setProductTagUid(long productTagUid) {
        this.productTagUid = productTagUid;
    }
}
