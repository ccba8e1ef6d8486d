/*
 * Holds one stock-taking plan as a mutable bean with plain getters and setters and no validation.
 */
package cn.garravan.valririo.sync.entity;

import java.util.Date;

/**
 * A stock-taking plan: its type (-9999 ... -9989: by category, brand, area, tag ...) and when it was
 * created.
 */
public class SyncStockTakingPlan extends Entity {
    private static final long serialVersionUID = 1L;

    private long uid;
    private String planName;
    /**
     * Defaults to 0 until set, which lies outside the -9999 to -9989 range of plan types.
     */
    private int planType;
    /**
     * The getter returns this stored mutable Date itself, not a copy.
     */
    private Date createTime;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public int getPlanType() {
        return planType;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
