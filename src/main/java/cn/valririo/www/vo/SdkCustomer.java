package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A member (customer) as the server returns it: uid, name, stored balance, subsidy balance,
 * whether enabled (0 = disabled), expiry ("yyyy-MM-dd HH:mm:ss", empty for none) and photo path
 * (relative to the image host), and the member's discount (percent of the price, 100 for none).
 */
public class SdkCustomer implements Serializable {
    private static final long serialVersionUID = 1L;

    private long uid;
    private String name;
    private BigDecimal money;
    private BigDecimal subsidyBalance;
    private int enable = 1;
    private String expiryDate;
    private String photoPath;
    private BigDecimal discount;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public BigDecimal getSubsidyBalance() {
        return subsidyBalance;
    }

    public void setSubsidyBalance(BigDecimal subsidyBalance) {
        this.subsidyBalance = subsidyBalance;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public BigDecimal getDiscount() {
        return discount;
    }
}
