/*
 * Holds one product batch as a mutable bean: the product uid it belongs to, its batch number text
 * and an enabled flag.
 */
package cn.garravan.valririo.sync.entity;

/**
 * A batch of a product kept in batches (a productBatch row).
 */
public class SyncProductBatch extends Entity {
    private static final long serialVersionUID = 1L;

    private long productUid;
    private String batchNo;
    /**
     * Primitive boolean, so a batch reads false until setEnabled is called.
     */
    private boolean enabled;

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
