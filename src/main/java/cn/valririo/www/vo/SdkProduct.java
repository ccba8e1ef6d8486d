/*
 * Holds a shop product's fields as they arrive, plus a few values worked out from them.
 * getFirstPartBarcode splits the barcode field. getBaseUnit and getBaseUnitQty walk productUnits
 * to find the base unit or to convert a counted quantity. isWeighting, isCounting and
 * ignoreMergeOrSplit read the nested ProductSetting. The public showName and showAttribute6 fields
 * are written from outside and are not touched by any method here. Apart from productUnits, which
 * starts empty, every reference field starts null until its setter is called.
 */
package cn.valririo.www.vo;

import cn.garravan.valririo.sync.entity.SyncProductCommonAttribute;
import cn.garravan.valririo.sync.entity.SyncProductOption;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A product of the shop.
 */
public class SdkProduct implements Serializable {
    /**
     * Declared explicitly, so Java serialization of a product does not fail on a recomputed class
     * id after a harmless change to the class.
     */
    private static final long serialVersionUID = 1L;

    private long uid;
    private long categoryUid;
    private String name;
    private String barcode;
    private BigDecimal sellPrice;
    private BigDecimal stock;
    private BigDecimal customerPrice;
    /**
     * A plain int flag stored and returned as given; nothing in this class reads it.
     */
    private int isCustomerDiscount;
    private String description;
    private String attribute1;
    private String attribute4;
    private String attribute5;
    private String attribute7;
    private String attribute8;
    private boolean currentProduct;
    private boolean disableDiscountProduct;
    private int noStock;
    private int isGift;
    private String productionDate;
    private int shelfLife;
    /**
     * The supplier, common attribute, option, setting and clothing objects below are held by
     * reference, exactly as their setters receive them.
     */
    private SdkSupplier sdkSupplier;
    private SyncProductCommonAttribute productCommonAttribute;
    private SyncProductOption productOption;
    /**
     * Null means no sell settings. isWeighting and isCounting then both return false, so the
     * product is neither weighed nor counted and its lines may be merged.
     */
    private ProductSetting printProductSetting;
    private SdkProductAttributeForClothing productAttributeForClothing;
    private List<SdkProductAttributeMapping> productAttributeMappings;
    private List<Long> productAttributeUids;
    private List<Long> productTagUids;
    private List<String> extBarcodes;
    private SdkProductImage cover;
    private String baseUnitName;
    private int isCaseProduct;
    private String attribute9;
    private SdkCategory sdkCategory;
    /**
     * Read through getEnableBatch rather than an is-prefixed getter. Any bean-style reader must
     * therefore look for that name.
     */
    private boolean enableBatch;
    /**
     * Starts as an empty list, so getBaseUnit returns null and getBaseUnitQty returns qty
     * unchanged until units are set. Both loop over this list directly, so setProductUnits must
     * not be given null.
     */
    private List<SdkProductUnit> productUnits = new ArrayList<>();

    /**
     * Display name and attribute6 overrides, cached once loaded (ShowAttributeLoader). Plain fields,
     * so the loader's getShowName()/getShowAttribute6() extensions are not shadowed by getters.
     */
    public String showName;
    /**
     * Null until something outside this class fills it, as with showName. No getter hides it.
     */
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

    /** The first of the barcodes the barcode field lists (comma-separated); null when it has none. */
    public String getFirstPartBarcode() {
        // Takes everything before the first comma. "6901,6902" gives "6901", and a barcode without
        // a comma comes back whole.
        return barcode == null ? null : barcode.split(",")[0];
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
        // Walks the units in list order and returns the first one flagged base. Any later unit
        // also flagged base is never reached.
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
        // A null unitUid skips the search entirely, so the count is taken to be in base units
        // already.
        if (unitUid != null) {
            for (SdkProductUnit unit : productUnits) {
                // Each unit must carry its synced unit, because its uid is read for every unit
                // tried until one matches.
                if (unit.getSyncProductUnit().getUid() == unitUid) {
                    // Multiplies by how many base units one counted unit holds. For example, 1.5
                    // counted in a unit of 6 gives 9.0, keeping BigDecimal's summed scale.
                    return qty.multiply(unit.getExchangeQuantity());
                }
            }
        }
        // Reached when unitUid is null or matches no unit; the very qty object passed in is
        // returned.
        return qty;
    }

    public BigDecimal getCustomerPrice() {
        return customerPrice;
    }

    public void setCustomerPrice(BigDecimal customerPrice) {
        this.customerPrice = customerPrice;
    }

    public int getIsCustomerDiscount() {
        return isCustomerDiscount;
    }

    public void setIsCustomerDiscount(int isCustomerDiscount) {
        this.isCustomerDiscount = isCustomerDiscount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAttribute1() {
        return attribute1;
    }

    public void setAttribute1(String attribute1) {
        this.attribute1 = attribute1;
    }

    public String getAttribute4() {
        return attribute4;
    }

    public void setAttribute4(String attribute4) {
        this.attribute4 = attribute4;
    }

    public String getAttribute5() {
        return attribute5;
    }

    public void setAttribute5(String attribute5) {
        this.attribute5 = attribute5;
    }

    public String getAttribute7() {
        return attribute7;
    }

    public void setAttribute7(String attribute7) {
        this.attribute7 = attribute7;
    }

    public String getAttribute8() {
        return attribute8;
    }

    public void setAttribute8(String attribute8) {
        this.attribute8 = attribute8;
    }

    public boolean isCurrentProduct() {
        return currentProduct;
    }

    public void setCurrentProduct(boolean currentProduct) {
        this.currentProduct = currentProduct;
    }

    public boolean isDisableDiscountProduct() {
        return disableDiscountProduct;
    }

    public void setDisableDiscountProduct(boolean disableDiscountProduct) {
        this.disableDiscountProduct = disableDiscountProduct;
    }

    public int getNoStock() {
        return noStock;
    }

    public void setNoStock(int noStock) {
        this.noStock = noStock;
    }

    public int getIsGift() {
        return isGift;
    }

    public void setIsGift(int isGift) {
        this.isGift = isGift;
    }

    public String getProductionDate() {
        return productionDate;
    }

    public void setProductionDate(String productionDate) {
        this.productionDate = productionDate;
    }

    public int getShelfLife() {
        return shelfLife;
    }

    public void setShelfLife(int shelfLife) {
        this.shelfLife = shelfLife;
    }

    public SdkSupplier getSdkSupplier() {
        return sdkSupplier;
    }

    public void setSdkSupplier(SdkSupplier sdkSupplier) {
        this.sdkSupplier = sdkSupplier;
    }

    public SyncProductCommonAttribute getProductCommonAttribute() {
        return productCommonAttribute;
    }

    public void setProductCommonAttribute(SyncProductCommonAttribute productCommonAttribute) {
        this.productCommonAttribute = productCommonAttribute;
    }

    public SyncProductOption getProductOption() {
        return productOption;
    }

    public void setProductOption(SyncProductOption productOption) {
        this.productOption = productOption;
    }

    public ProductSetting getPrintProductSetting() {
        return printProductSetting;
    }

    public void setPrintProductSetting(ProductSetting printProductSetting) {
        this.printProductSetting = printProductSetting;
    }

    public SdkProductAttributeForClothing getProductAttributeForClothing() {
        return productAttributeForClothing;
    }

    public void setProductAttributeForClothing(SdkProductAttributeForClothing productAttributeForClothing) {
        this.productAttributeForClothing = productAttributeForClothing;
    }

    public List<SdkProductAttributeMapping> getProductAttributeMappings() {
        return productAttributeMappings;
    }

    public void setProductAttributeMappings(List<SdkProductAttributeMapping> productAttributeMappings) {
        this.productAttributeMappings = productAttributeMappings;
    }

    public List<Long> getProductAttributeUids() {
        return productAttributeUids;
    }

    public void setProductAttributeUids(List<Long> productAttributeUids) {
        this.productAttributeUids = productAttributeUids;
    }

    public List<Long> getProductTagUids() {
        return productTagUids;
    }

    public void setProductTagUids(List<Long> productTagUids) {
        this.productTagUids = productTagUids;
    }

    public List<String> getExtBarcodes() {
        return extBarcodes;
    }

    public void setExtBarcodes(List<String> extBarcodes) {
        this.extBarcodes = extBarcodes;
    }

    public SdkProductImage getCover() {
        return cover;
    }

    public void setCover(SdkProductImage cover) {
        this.cover = cover;
    }

    /** The unit the product is sold in; "" when it has none. */
    public String getBaseUnitName() {
        // Maps null to "" so callers can print or join the name without a null check. An empty
        // name set by a caller also comes back as "".
        return baseUnitName == null ? "" : baseUnitName;
    }

    public void setBaseUnitName(String baseUnitName) {
        this.baseUnitName = baseUnitName;
    }

    /** Sold by weight: its setting says weighing. */
    public boolean isWeighting() {
        // Only the value 1 means weighed. Any other value, or a missing setting, reads as not
        // weighed.
        return printProductSetting != null && printProductSetting.getIsWeighing() == 1;
    }

    /** A barcode-scale product counted by piece rather than weighed. */
    public boolean isCounting() {
        // Like isWeighting, only 1 counts, and a missing setting reads as false.
        return printProductSetting != null && printProductSetting.getIsCounting() == 1;
    }

    /** A weighed product's lines are never merged with or split from others: each has its weight. */
    public boolean ignoreMergeOrSplit() {
        // Depends on weighing alone. A counting product is not excluded, so its lines can still be
        // merged or split.
        return isWeighting();
    }

    /** The product's sell settings: weighing, counting, and the kitchen printers it prints on. */
    public static class ProductSetting implements Serializable {
        /**
         * Declared explicitly for the same reason as the outer class.
         */
        private static final long serialVersionUID = 1L;

        /**
         * 1 means weighed. It is the only value isWeighting accepts.
         */
        private int isWeighing;
        /**
         * 1 means counted by piece. It is the only value isCounting accepts.
         */
        private int isCounting;
        /**
         * The printer uids as a boxed array. SdkProductPrinter keeps the same kind of list as one
         * comma-separated string instead.
         */
        private Long[] printerUids;

        public int getIsWeighing() {
            return isWeighing;
        }

        public void setIsWeighing(int isWeighing) {
            this.isWeighing = isWeighing;
        }

        public int getIsCounting() {
            return isCounting;
        }

        public void setIsCounting(int isCounting) {
            this.isCounting = isCounting;
        }

        public Long[] getPrinterUids() {
            return printerUids;
        }

        public void setPrinterUids(Long[] printerUids) {
            this.printerUids = printerUids;
        }
    }
}
