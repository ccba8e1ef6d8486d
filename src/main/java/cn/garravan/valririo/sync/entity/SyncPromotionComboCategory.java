/*
 * Holds one promotion combo category as a mutable bean with plain getters and setters and no
 * checks. Unlike the other synced entities here, userId is a long rather than an int.
 */
package cn.garravan.valririo.sync.entity;

import java.util.Date;

/**
 * A category of promotion combos as synced from the server.
 */
public class SyncPromotionComboCategory extends Entity {
    /**
     * Changing this value breaks reading instances serialized under the old one.
     */
    private static final long serialVersionUID = 1L;

    private long userId;
    private long uid;
    private String name;
    private int enable;
    /**
     * Primitive, so categories never given an order all read 0 and tie when sorted.
     */
    private int displayOrder;
    /**
     * Boxed so an absent value stays null; unboxing null into an int throws NullPointerException.
     */
    private Integer hideFromClient;
    /**
     * Both Date getters return the stored mutable instance, so changing a returned Date changes
     * this object.
     */
    private Date createdDatetime;
    private Date updatedDatetime;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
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

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public Integer getHideFromClient() {
        return hideFromClient;
    }

    public void setHideFromClient(Integer hideFromClient) {
        this.hideFromClient = hideFromClient;
    }

    public Date getCreatedDatetime() {
        return createdDatetime;
    }

    public void setCreatedDatetime(Date createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public Date getUpdatedDatetime() {
        return updatedDatetime;
    }

    public void setUpdatedDatetime(Date updatedDatetime) {
        this.updatedDatetime = updatedDatetime;
    }
}
