/*
 * Holds one product area's sale settings as a mutable bean with plain getters and setters and no
 * validation. The int flags read 0 until set, while isClientSaleDeductStock is boxed and reads
 * null, so its absence differs from 0.
 */
package cn.garravan.valririo.sync.entity;

import java.util.Date;

/**
 * A product area (a stock location) and its sale rules, as synced from the server.
 */
public class SyncProductAreaRule extends Entity {
    /**
     * Changing this value breaks reading instances serialized under the old one.
     */
    private static final long serialVersionUID = 1L;

    private int userId;
    private long uid;
    private String areaName;
    /**
     * Primitive, so an unset value reads 0, the same as an explicit 0.
     */
    private int isSale;
    /**
     * Both Date getters return the stored mutable instance, not a copy.
     */
    private Date createDatetime;
    private Date sysUpdateDatetime;
    private int enable;
    /**
     * Unboxing a null value here into an int throws NullPointerException.
     */
    private Integer isClientSaleDeductStock;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getIsSale() {
        return isSale;
    }

    public void setIsSale(int isSale) {
        this.isSale = isSale;
    }

    public Date getCreateDatetime() {
        return createDatetime;
    }

    public void setCreateDatetime(Date createDatetime) {
        this.createDatetime = createDatetime;
    }

    public Date getSysUpdateDatetime() {
        return sysUpdateDatetime;
    }

    public void setSysUpdateDatetime(Date sysUpdateDatetime) {
        this.sysUpdateDatetime = sysUpdateDatetime;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public Integer getIsClientSaleDeductStock() {
        return isClientSaleDeductStock;
    }

    public void setIsClientSaleDeductStock(Integer isClientSaleDeductStock) {
        this.isClientSaleDeductStock = isClientSaleDeductStock;
    }
}
