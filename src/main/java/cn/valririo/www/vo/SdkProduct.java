package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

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
    private int isCaseProduct;
    private String attribute9;
    private SdkCategory sdkCategory;
    private boolean enableBatch;
    private List<SdkProductUnit> productUnits = new ArrayList<>();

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

    /** 1 for a case product (a pack of other products). */
    public int getIsCaseProduct() {
        return isCaseProduct;
    }

    public void setIsCaseProduct(int isCaseProduct) {
        this.isCaseProduct = isCaseProduct;
    }

    /** "5": a product whose count is taken on the collect screen. */
    public String getAttribute9() {
        return attribute9;
    }

    public void setAttribute9(String attribute9) {
        this.attribute9 = attribute9;
    }

    public SdkCategory getSdkCategory() {
        return sdkCategory;
    }

    public void setSdkCategory(SdkCategory sdkCategory) {
        this.sdkCategory = sdkCategory;
    }

    /** Whether the product's stock is kept in batches. */
    public boolean getEnableBatch() {
        return enableBatch;
    }

    public void setEnableBatch(boolean enableBatch) {
        this.enableBatch = enableBatch;
    }

    /** The units the product is counted in, each with its quantity in base units. */
    public List<SdkProductUnit> getProductUnits() {
        return productUnits;
    }

    public void setProductUnits(List<SdkProductUnit> productUnits) {
        this.productUnits = productUnits;
    }

    /** The product's base unit; null when it has no units. */
    public SdkProductUnit getBaseUnit() {
        for (SdkProductUnit unit : productUnits) {
            if (unit.isBase()) {
                return unit;
            }
        }
        return null;
    }

    /**
     * qty counted in the unit unitUid, in base units: 2 cases of 12 give 24. A null or unknown
     * unit is the base unit.
     */
    public BigDecimal getBaseUnitQty(BigDecimal qty, Long unitUid) {
        if (unitUid != null) {
            for (SdkProductUnit unit : productUnits) {
                if (unit.getSyncProductUnit().getUid() == unitUid) {
                    return qty.multiply(unit.getExchangeQuantity());
                }
            }
        }
        return qty;
    }
}
