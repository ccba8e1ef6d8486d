/*
 * Holds, per category, seven int flags a new product of that category starts with, plus
 * hasDefaultSetting, which tells whether any of them is set. All flags start at 0, so a fresh
 * object reports no default setting.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * The food flags a new product of a category starts with (1 on, 0 off).
 */
public class SdkCategoryDefaultSetting implements Serializable {
    private static final long serialVersionUID = 1L;

    private long categoryUid;
    /**
     * Ints rather than booleans; the setters store any int as given without checking it is 0 or 1.
     */
    private int isFixedProduct;
    private int isNeedWeighing;
    private int isPriceNow;
    private int isNoStock;
    private int isHideInPos;
    private int isHideInSelfServiceKiosk;
    private int isGiftProduct;

    public long getCategoryUid() {
        return categoryUid;
    }

    public void setCategoryUid(long categoryUid) {
        this.categoryUid = categoryUid;
    }

    public int getIsFixedProduct() {
        return isFixedProduct;
    }

    public void setIsFixedProduct(int isFixedProduct) {
        this.isFixedProduct = isFixedProduct;
    }

    public int getIsNeedWeighing() {
        return isNeedWeighing;
    }

    public void setIsNeedWeighing(int isNeedWeighing) {
        this.isNeedWeighing = isNeedWeighing;
    }

    public int getIsPriceNow() {
        return isPriceNow;
    }

    public void setIsPriceNow(int isPriceNow) {
        this.isPriceNow = isPriceNow;
    }

    public int getIsNoStock() {
        return isNoStock;
    }

    public void setIsNoStock(int isNoStock) {
        this.isNoStock = isNoStock;
    }

    public int getIsHideInPos() {
        return isHideInPos;
    }

    public void setIsHideInPos(int isHideInPos) {
        this.isHideInPos = isHideInPos;
    }

    public int getIsHideInSelfServiceKiosk() {
        return isHideInSelfServiceKiosk;
    }

    public void setIsHideInSelfServiceKiosk(int isHideInSelfServiceKiosk) {
        this.isHideInSelfServiceKiosk = isHideInSelfServiceKiosk;
    }

    public int getIsGiftProduct() {
        return isGiftProduct;
    }

    public void setIsGiftProduct(int isGiftProduct) {
        this.isGiftProduct = isGiftProduct;
    }

    /** Whether any flag is on. */
    public boolean hasDefaultSetting() {
        // Only the value 1 counts as on; any other number, such as 2 or -1, counts like 0. With
        // only isNoStock set to 1 the result is true; with every flag at 0 it is false.
        return isFixedProduct == 1 || isNeedWeighing == 1 || isPriceNow == 1 || isNoStock == 1
                || isHideInPos == 1 || isHideInSelfServiceKiosk == 1 || isGiftProduct == 1;
    }
}
