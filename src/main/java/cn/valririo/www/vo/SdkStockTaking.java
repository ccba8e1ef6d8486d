/*
 * Gathers a stock-taking plan's result into a single object for upload: counts of covered,
 * counted, zeroed and uncounted products, the plan's times and audit details, sales made since the
 * plan started, and the counted items. Two separate item lists exist: stockTakingItems is meant
 * for an area plan and sdkStockTakingItems for the other plans, so the sender must fill the one
 * matching the plan. No method here derives one value from another. Every count, rate and list is
 * stored exactly as its setter receives it, so keeping them consistent is up to the caller.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

/**
 * A stock-taking plan's result as it is uploaded: the counts, the times, the audit and the items.
 */
public class SdkStockTaking implements Serializable {
    /**
     * Declared explicitly so an uploaded or stored plan result stays readable after compatible
     * edits.
     */
    private static final long serialVersionUID = 1L;

    /** The cashier uploading. */
    private Long cashierUid;
    /** The plan's uid. */
    private Long uid;
    /** The plan's name. */
    private String markName;
    /** Products set to zero (zero commit). */
    private Long zeroStockTaingQuantity;
    /** Products the plan covers. */
    private Long needStockTakingQuantity;
    /** By plan type: 3 for -9999 (categories), 4 for -9998 (brands) ... 11 for -9989. */
    private int stockTakingType;
    /**
     * The following four times are java.sql.Timestamp, kept at that precision, and stay null until
     * set. Nothing checks that start comes before end.
     */
    private Timestamp createdDateTime;
    private Timestamp startDatetime;
    private Timestamp endDatetime;
    private Timestamp auditDatetime;
    /**
     * Free text from whoever audited the plan; null until set.
     */
    private String auditRemark;
    /**
     * Boxed, so an unaudited plan can leave it null rather than 0.
     */
    private Long auditCashierUid;
    /** The area of an area plan. */
    private Long areaUid;
    /** Products counted. */
    private Long realStockTakingQuantity;
    /** Products left uncounted. */
    private Long leaveStockTakingQuantity;
    /**
     * Stored as given. Nothing here computes it from leaveStockTakingQuantity and
     * needStockTakingQuantity, so a caller changing either count must also update it.
     */
    private BigDecimal leaveStockTakingQuantityRate;
    /** Products sold since the plan started. */
    private Long timeRangeSellProducts;
    /** The uncounted products (not a zero commit). */
    private List<Long> leaveStockTakingProductUids;
    /** Quantities sold since the plan started. */
    private List<SdkStockTakingTimeRangeProductSellQuantity> timeRangeProductSellQuantites;
    /** The items of an area plan. */
    private List<SdkStockTakingItem> stockTakingItems;
    /** The items of the other plans. */
    private List<SdkStockTakingItem> sdkStockTakingItems;
    /** 1 special mode, 2 otherwise. */
    private int operateType;

    /**
     * Most identifiers and counts here are boxed Longs and read back null until set, whereas
     * stockTakingType and operateType are primitive ints that default to 0.
     */
    public Long getCashierUid() {
        return cashierUid;
    }

    public void setCashierUid(Long cashierUid) {
        this.cashierUid = cashierUid;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getMarkName() {
        return markName;
    }

    public void setMarkName(String markName) {
        this.markName = markName;
    }

    public Long getZeroStockTaingQuantity() {
        return zeroStockTaingQuantity;
    }

    public void setZeroStockTaingQuantity(Long zeroStockTaingQuantity) {
        this.zeroStockTaingQuantity = zeroStockTaingQuantity;
    }

    public Long getNeedStockTakingQuantity() {
        return needStockTakingQuantity;
    }

    public void setNeedStockTakingQuantity(Long needStockTakingQuantity) {
        this.needStockTakingQuantity = needStockTakingQuantity;
    }

    /**
     * Reads 0 until set, which is none of the type codes listed on the field.
     */
    public int getStockTakingType() {
        return stockTakingType;
    }

    public void setStockTakingType(int stockTakingType) {
        this.stockTakingType = stockTakingType;
    }

    public Timestamp getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(Timestamp createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public Timestamp getStartDatetime() {
        return startDatetime;
    }

    public void setStartDatetime(Timestamp startDatetime) {
        this.startDatetime = startDatetime;
    }

    public Timestamp getEndDatetime() {
        return endDatetime;
    }

    public void setEndDatetime(Timestamp endDatetime) {
        this.endDatetime = endDatetime;
    }

    public Timestamp getAuditDatetime() {
        return auditDatetime;
    }

    public void setAuditDatetime(Timestamp auditDatetime) {
        this.auditDatetime = auditDatetime;
    }

    public String getAuditRemark() {
        return auditRemark;
    }

    public void setAuditRemark(String auditRemark) {
        this.auditRemark = auditRemark;
    }

    public Long getAuditCashierUid() {
        return auditCashierUid;
    }

    public void setAuditCashierUid(Long auditCashierUid) {
        this.auditCashierUid = auditCashierUid;
    }

    public Long getAreaUid() {
        return areaUid;
    }

    public void setAreaUid(Long areaUid) {
        this.areaUid = areaUid;
    }

    public Long getRealStockTakingQuantity() {
        return realStockTakingQuantity;
    }

    public void setRealStockTakingQuantity(Long realStockTakingQuantity) {
        this.realStockTakingQuantity = realStockTakingQuantity;
    }

    public Long getLeaveStockTakingQuantity() {
        return leaveStockTakingQuantity;
    }

    public void setLeaveStockTakingQuantity(Long leaveStockTakingQuantity) {
        this.leaveStockTakingQuantity = leaveStockTakingQuantity;
    }

    /**
     * Returned as stored, with no rounding applied here, so its scale is whatever the setter
     * received.
     */
    public BigDecimal getLeaveStockTakingQuantityRate() {
        return leaveStockTakingQuantityRate;
    }

    public void setLeaveStockTakingQuantityRate(BigDecimal leaveStockTakingQuantityRate) {
        this.leaveStockTakingQuantityRate = leaveStockTakingQuantityRate;
    }

    public Long getTimeRangeSellProducts() {
        return timeRangeSellProducts;
    }

    public void setTimeRangeSellProducts(Long timeRangeSellProducts) {
        this.timeRangeSellProducts = timeRangeSellProducts;
    }

    public List<Long> getLeaveStockTakingProductUids() {
        return leaveStockTakingProductUids;
    }

    public void setLeaveStockTakingProductUids(List<Long> leaveStockTakingProductUids) {
        this.leaveStockTakingProductUids = leaveStockTakingProductUids;
    }

    /**
     * The list itself, not a copy. Changes the caller makes to it after setting are seen here too.
     */
    public List<SdkStockTakingTimeRangeProductSellQuantity> getTimeRangeProductSellQuantites() {
        return timeRangeProductSellQuantites;
    }

    public void setTimeRangeProductSellQuantites(List<SdkStockTakingTimeRangeProductSellQuantity> timeRangeProductSellQuantites) {
        this.timeRangeProductSellQuantites = timeRangeProductSellQuantites;
    }

    /**
     * Used for an area plan. For other plans getSdkStockTakingItems holds the items, and this list
     * can stay null.
     */
    public List<SdkStockTakingItem> getStockTakingItems() {
        return stockTakingItems;
    }

    public void setStockTakingItems(List<SdkStockTakingItem> stockTakingItems) {
        this.stockTakingItems = stockTakingItems;
    }

    /**
     * The item list used by plans other than area plans; it is independent of stockTakingItems,
     * and neither is merged into the other.
     */
    public List<SdkStockTakingItem> getSdkStockTakingItems() {
        return sdkStockTakingItems;
    }

    public void setSdkStockTakingItems(List<SdkStockTakingItem> sdkStockTakingItems) {
        this.sdkStockTakingItems = sdkStockTakingItems;
    }

    /**
     * Reads 0 until set, which is neither 1 nor 2, so the sender must set it explicitly.
     */
    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }
}
