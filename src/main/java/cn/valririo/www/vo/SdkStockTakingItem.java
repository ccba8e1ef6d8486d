/*
 * Carries one product's result of a stock-taking upload as a mutable bean. Setters fill in the
 * product, the counting unit, the operation and the quantities. An optional list of BatchItem
 * values, which cannot be changed once built, splits the new stock by batch.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * One product of an uploaded stock-taking: the quantity counted (takingStock, in the unit
 * counted) and the new stock in base units; operateType 1 counted, 2 set to zero.
 */
public class SdkStockTakingItem implements Serializable {
    /**
     * A fixed serialVersionUID lets Java serialization keep reading stored instances after
     * compatible field changes; the nested BatchItem declares its own.
     */
    private static final long serialVersionUID = 1L;

    /** The new stock of one batch of the product. */
    public static class BatchItem implements Serializable {
        private static final long serialVersionUID = 1L;

        private String batchNo;
        private BigDecimal newStock;

        /**
         * BatchItem has no setters, so its batch number and new stock are fixed when it is built;
         * neither argument is checked for null.
         */
        public BatchItem(String batchNo, BigDecimal newStock) {
            this.batchNo = batchNo;
            this.newStock = newStock;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public BigDecimal getNewStock() {
            return newStock;
        }
    }

    private long productUid;
    /**
     * A boxed Long, so the counting unit can be null, whereas the primitive productUid defaults to
     * 0.
     */
    private Long takingStockUnitUid;
    private String productUnitName;
    /**
     * A primitive int, so an item that was never set reads 0, which is neither of the two
     * operation codes.
     */
    private int operateType;
    private BigDecimal takingStock;
    private BigDecimal newStock;
    /**
     * Null until it is set. The getter returns this same list, so a caller that changes it changes
     * this item.
     */
    private List<BatchItem> batchItems;

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public Long getTakingStockUnitUid() {
        return takingStockUnitUid;
    }

    public void setTakingStockUnitUid(Long takingStockUnitUid) {
        this.takingStockUnitUid = takingStockUnitUid;
    }

    public String getProductUnitName() {
        return productUnitName;
    }

    public void setProductUnitName(String productUnitName) {
        this.productUnitName = productUnitName;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public BigDecimal getTakingStock() {
        return takingStock;
    }

    public void setTakingStock(BigDecimal takingStock) {
        this.takingStock = takingStock;
    }

    public BigDecimal getNewStock() {
        return newStock;
    }

    public void setNewStock(BigDecimal newStock) {
        this.newStock = newStock;
    }

    public List<BatchItem> getBatchItems() {
        return batchItems;
    }

    public void setBatchItems(List<BatchItem> batchItems) {
        this.batchItems = batchItems;
    }
}
