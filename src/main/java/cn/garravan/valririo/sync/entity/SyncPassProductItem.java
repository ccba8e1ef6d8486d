package cn.garravan.valririo.sync.entity;

/**
 * One course (product) a pass product covers, for pass products not sold as a single product.
 */
public class SyncPassProductItem extends Entity {
    private static final long serialVersionUID = 1L;

    private long uid;
    private long passProductUid;
    private long productUid;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getPassProductUid() {
        return passProductUid;
    }

    public void setPassProductUid(long passProductUid) {
        this.passProductUid = passProductUid;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }
}
