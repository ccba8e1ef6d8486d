/*
 * Holds one product's sale options as a mutable bean whose getters and setters store values as
 * given. Both hide flags are boxed and read null until set.
 */
package cn.garravan.valririo.sync.entity;

/**
 * A product's sale options: whether it is hidden from the online shop and from self-service
 * kiosks (1 hides).
 */
public class SyncProductOption extends Entity {
    private static final long serialVersionUID = 1L;

    private long productUid;
    private int userId;
    /**
     * A null flag is neither 0 nor 1; unboxing it into an int throws NullPointerException.
     */
    private Integer hideFromEShop;
    private Integer hideFromSelfService;

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Integer getHideFromEShop() {
        return hideFromEShop;
    }

    public void setHideFromEShop(Integer hideFromEShop) {
        this.hideFromEShop = hideFromEShop;
    }

    public Integer getHideFromSelfService() {
        return hideFromSelfService;
    }

    public void setHideFromSelfService(Integer hideFromSelfService) {
        this.hideFromSelfService = hideFromSelfService;
    }
}
