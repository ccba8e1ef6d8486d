package cn.garravan.valririo.checkout.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * A pass product (a times card) the store sells: its uid, the product it is sold as, its
 * description (shown when a gate is set up to verify it), its type (0 or null: courses from its
 * items or its one product; 1: courses from the combos of its promotion rule) and its time limit.
 */
public class PassProduct implements Serializable {
    private static final long serialVersionUID = 1L;

    private long uid;
    private long productUid;
    private String description;
    private Integer passProductType;
    private long promotionRuleUid;
    private Date limitEndDateTime;
    private String expireDate;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getPassProductType() {
        return passProductType;
    }

    public void setPassProductType(Integer passProductType) {
        this.passProductType = passProductType;
    }

    public long getPromotionRuleUid() {
        return promotionRuleUid;
    }

    public void setPromotionRuleUid(long promotionRuleUid) {
        this.promotionRuleUid = promotionRuleUid;
    }

    public Date getLimitEndDateTime() {
        return limitEndDateTime;
    }

    public void setLimitEndDateTime(Date limitEndDateTime) {
        this.limitEndDateTime = limitEndDateTime;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }
}
