/*
 * Holds one privilege-card rule's fields as a mutable bean whose getters and setters store and
 * return values as given, with no checks or conversion. The primitive fields (id, userId, uid,
 * avaliableType, enable, soldQuantity) read 0 until set. The Integer, BigDecimal, Date and String
 * fields read null until set, so a caller can tell an absent value from zero.
 */
package cn.garravan.valririo.sync.entity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A member privilege-card (次卡) rule as synced from the server.
 */
public class SyncCustomerPrivilegeCardRule extends Entity {
    /**
     * Changing this value makes instances written by Java serialization under the old value
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private int userId;
    private long uid;
    private String name;
    private int avaliableType;
    /**
     * Boxed so an absent day count stays null; unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer avaliableAfterDays;
    private Integer avaliableDays;
    /**
     * java.util.Date is mutable and the getters hand back the stored instance itself, so changing
     * a returned Date changes this rule too.
     */
    private Date sellStartTime;
    private Date sellEndTime;
    private Date avaliableBeginTime;
    private Date avaliableEndTime;
    /**
     * BigDecimal equals also compares scale, so 1.0 and 1.00 are unequal; compare prices with
     * compareTo.
     */
    private BigDecimal sellPrice;
    private int enable;
    private Date sysUpdateTime;
    private String description;
    /**
     * Null and 0 are distinct here: null means no value was given, while 0 is an explicit zero.
     */
    private Integer sellPersonLimit;
    private Integer maxQuantity;
    /**
     * Primitive int, so unlike maxQuantity it reads 0 when never set, not null.
     */
    private int soldQuantity;
    /**
     * Kept as raw text; nothing here splits or checks it.
     */
    private String paymethods;
    private String coverImg;
    /**
     * Stored exactly as received; nothing in this class parses or validates the expression.
     */
    private String cronExpression;
    private String excludeDateTime;
    private Integer superimpose;
    private Integer activeAtBuyTime;
    private BigDecimal firstSpecialOffer;
    private Integer valueAddTimeType;
    /**
     * A String, unlike the Integer day fields around it, so any day list or format it carries must
     * be parsed by the reader.
     */
    private String valueAddTimeDays;
    private Integer buyLimitTobeActivateNum;
    private Integer buyLimitCardAvailableDays;
    private Integer buyLimitAvailableNum;
    /**
     * Each usage-limit value is independently nullable, so code combining them must handle any
     * subset being null.
     */
    private Integer usageLimitType;
    private Integer usageLimitTimes;
    private Integer usageLimitTicketsNum;
    private BigDecimal maxDiscountAmount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        // No range or uniqueness check is made, so any long, including 0, is accepted.
        this.id = id;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAvaliableType() {
        return avaliableType;
    }

    public void setAvaliableType(int avaliableType) {
        this.avaliableType = avaliableType;
    }

    public Integer getAvaliableAfterDays() {
        return avaliableAfterDays;
    }

    public void setAvaliableAfterDays(Integer avaliableAfterDays) {
        this.avaliableAfterDays = avaliableAfterDays;
    }

    public Integer getAvaliableDays() {
        return avaliableDays;
    }

    public void setAvaliableDays(Integer avaliableDays) {
        this.avaliableDays = avaliableDays;
    }

    public Date getSellStartTime() {
        return sellStartTime;
    }

    /**
     * Stores the caller's Date object itself, so later changes the caller makes to it show through
     * here.
     */
    public void setSellStartTime(Date sellStartTime) {
        this.sellStartTime = sellStartTime;
    }

    public Date getSellEndTime() {
        return sellEndTime;
    }

    public void setSellEndTime(Date sellEndTime) {
        this.sellEndTime = sellEndTime;
    }

    public Date getAvaliableBeginTime() {
        return avaliableBeginTime;
    }

    public void setAvaliableBeginTime(Date avaliableBeginTime) {
        this.avaliableBeginTime = avaliableBeginTime;
    }

    public Date getAvaliableEndTime() {
        return avaliableEndTime;
    }

    public void setAvaliableEndTime(Date avaliableEndTime) {
        this.avaliableEndTime = avaliableEndTime;
    }

    public BigDecimal getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(BigDecimal sellPrice) {
        this.sellPrice = sellPrice;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public Date getSysUpdateTime() {
        return sysUpdateTime;
    }

    public void setSysUpdateTime(Date sysUpdateTime) {
        this.sysUpdateTime = sysUpdateTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getSellPersonLimit() {
        return sellPersonLimit;
    }

    public void setSellPersonLimit(Integer sellPersonLimit) {
        this.sellPersonLimit = sellPersonLimit;
    }

    public Integer getMaxQuantity() {
        return maxQuantity;
    }

    public void setMaxQuantity(Integer maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public int getSoldQuantity() {
        return soldQuantity;
    }

    public void setSoldQuantity(int soldQuantity) {
        this.soldQuantity = soldQuantity;
    }

    public String getPaymethods() {
        return paymethods;
    }

    public void setPaymethods(String paymethods) {
        this.paymethods = paymethods;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getCronExpression() {
        return cronExpression;
    }

    public void setCronExpression(String cronExpression) {
        this.cronExpression = cronExpression;
    }

    public String getExcludeDateTime() {
        return excludeDateTime;
    }

    public void setExcludeDateTime(String excludeDateTime) {
        this.excludeDateTime = excludeDateTime;
    }

    public Integer getSuperimpose() {
        return superimpose;
    }

    public void setSuperimpose(Integer superimpose) {
        this.superimpose = superimpose;
    }

    public Integer getActiveAtBuyTime() {
        return activeAtBuyTime;
    }

    public void setActiveAtBuyTime(Integer activeAtBuyTime) {
        this.activeAtBuyTime = activeAtBuyTime;
    }

    public BigDecimal getFirstSpecialOffer() {
        return firstSpecialOffer;
    }

    public void setFirstSpecialOffer(BigDecimal firstSpecialOffer) {
        // Accepts null, which getFirstSpecialOffer then returns as is.
        this.firstSpecialOffer = firstSpecialOffer;
    }

    public Integer getValueAddTimeType() {
        return valueAddTimeType;
    }

    public void setValueAddTimeType(Integer valueAddTimeType) {
        this.valueAddTimeType = valueAddTimeType;
    }

    public String getValueAddTimeDays() {
        return valueAddTimeDays;
    }

    public void setValueAddTimeDays(String valueAddTimeDays) {
        this.valueAddTimeDays = valueAddTimeDays;
    }

    public Integer getBuyLimitTobeActivateNum() {
        return buyLimitTobeActivateNum;
    }

    public void setBuyLimitTobeActivateNum(Integer buyLimitTobeActivateNum) {
        this.buyLimitTobeActivateNum = buyLimitTobeActivateNum;
    }

    public Integer getBuyLimitCardAvailableDays() {
        return buyLimitCardAvailableDays;
    }

    public void setBuyLimitCardAvailableDays(Integer buyLimitCardAvailableDays) {
        this.buyLimitCardAvailableDays = buyLimitCardAvailableDays;
    }

    public Integer getBuyLimitAvailableNum() {
        return buyLimitAvailableNum;
    }

    public void setBuyLimitAvailableNum(Integer buyLimitAvailableNum) {
        this.buyLimitAvailableNum = buyLimitAvailableNum;
    }

    public Integer getUsageLimitType() {
        return usageLimitType;
    }

    public void setUsageLimitType(Integer usageLimitType) {
        this.usageLimitType = usageLimitType;
    }

    public Integer getUsageLimitTimes() {
        return usageLimitTimes;
    }

    public void setUsageLimitTimes(Integer usageLimitTimes) {
        this.usageLimitTimes = usageLimitTimes;
    }

    public Integer getUsageLimitTicketsNum() {
        return usageLimitTicketsNum;
    }

    public void setUsageLimitTicketsNum(Integer usageLimitTicketsNum) {
        this.usageLimitTicketsNum = usageLimitTicketsNum;
    }

    public BigDecimal getMaxDiscountAmount() {
        return maxDiscountAmount;
    }

    public void setMaxDiscountAmount(BigDecimal maxDiscountAmount) {
        // Null is stored as given, so callers applying the limit must handle its absence.
        this.maxDiscountAmount = maxDiscountAmount;
    }
}
