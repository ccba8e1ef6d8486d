/*
 * Holds one product's common attributes as a mutable bean with plain getters and setters. Only
 * productUid is primitive; every other field reads null until set.
 */
package cn.garravan.valririo.sync.entity;

/**
 * A product's common attributes: scale PLU code and whether it is sold on a barcode scale, stock
 * position, brand and whether serial numbers are recorded.
 */
public class SyncProductCommonAttribute extends Entity {
    private static final long serialVersionUID = 1L;

    private long productUid;
    private String pluCode;
    /**
     * Boxed flag: unboxing a null value into an int throws NullPointerException, so check for null
     * before comparing to 1.
     */
    private Integer isBarcodeScale;
    private String stockPosition;
    /**
     * Long rather than long, so a product with no brand can carry null instead of 0.
     */
    private Long brandUid;
    /**
     * Nullable like isBarcodeScale; treat null as its own case, not as 0.
     */
    private Integer enableSN;

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public String getPluCode() {
        return pluCode;
    }

    public void setPluCode(String pluCode) {
        this.pluCode = pluCode;
    }

    public Integer getIsBarcodeScale() {
        return isBarcodeScale;
    }

    public void setIsBarcodeScale(Integer isBarcodeScale) {
        this.isBarcodeScale = isBarcodeScale;
    }

    public String getStockPosition() {
        return stockPosition;
    }

    public void setStockPosition(String stockPosition) {
        this.stockPosition = stockPosition;
    }

    public Long getBrandUid() {
        return brandUid;
    }

    public void setBrandUid(Long brandUid) {
        this.brandUid = brandUid;
    }

    public Integer getEnableSN() {
        return enableSN;
    }

    public void setEnableSN(Integer enableSN) {
        this.enableSN = enableSN;
    }
}
