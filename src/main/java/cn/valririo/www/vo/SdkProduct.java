package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A product of the shop.
 */
public class SdkProduct implements Serializable {
    private static final long serialVersionUID = 1L;

    private long uid;
    private long categoryUid;
    private String name;
    private String barcode;
    private BigDecimal sellPrice;
    private BigDecimal stock;

    /**
     * Display name and attribute6 overrides, cached once loaded (ShowAttributeLoader). Plain fields,
     * so the loader's getShowName()/getShowAttribute6() extensions are not shadowed by getters.
     */
    public String showName;
    public String showAttribute6;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getCategoryUid() {
        return categoryUid;
    }

    public void setCategoryUid(long categoryUid) {
        this.categoryUid = categoryUid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public BigDecimal getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(BigDecimal sellPrice) {
        this.sellPrice = sellPrice;
    }

    public BigDecimal getStock() {
        return stock;
    }

    public void setStock(BigDecimal stock) {
        this.stock = stock;
    }
}
