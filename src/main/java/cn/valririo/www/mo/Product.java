package cn.valririo.www.mo;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.dao.AttributeDao;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductAttribute;

/**
 * A product line of a sale or a list: the product, its quantity, the price range and barcode shown
 * for it (a product with variants shows theirs), and the tags (tastes) chosen for it.
 */
public class Product implements Serializable {
    private static final long serialVersionUID = 1L;

    private final SdkProduct sdkProduct;
    private BigDecimal qty;
    private BigDecimal showMinPrice;
    private BigDecimal showMaxPrice;
    private String showBarcode;
    private boolean hasMore;
    /** 1 while the line waits to be weighed. */
    private int isWaitWeigh;
    private long promotionPassProductUid;
    private int disableMergeAndSplit;
    private final List<SdkProductAttribute> tags = new ArrayList<>();
    /** The stock before a stock-taking commit, printed beside the count. */
    private BigDecimal oldStock;
    /** The unit price the line sells at after the customer discount; null: the product's price. */
    private BigDecimal sellPrice;
    private String productUnitName;
    private long productUnitUid;

    public Product(SdkProduct sdkProduct, BigDecimal qty) {
        this.sdkProduct = sdkProduct;
        this.qty = qty;
        BigDecimal price = sdkProduct.getSellPrice() == null ? BigDecimal.ZERO : sdkProduct.getSellPrice();
        this.showMinPrice = price;
        this.showMaxPrice = price;
        this.showBarcode = sdkProduct.getBarcode() == null ? "" : sdkProduct.getBarcode();
    }

    public SdkProduct getSdkProduct() {
        return sdkProduct;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public BigDecimal getOldStock() {
        return oldStock;
    }

    public void setOldStock(BigDecimal oldStock) {
        this.oldStock = oldStock;
    }

    public BigDecimal getShowMinPrice() {
        return showMinPrice;
    }

    public void setShowMinPrice(BigDecimal showMinPrice) {
        this.showMinPrice = showMinPrice;
    }

    public BigDecimal getShowMaxPrice() {
        return showMaxPrice;
    }

    public void setShowMaxPrice(BigDecimal showMaxPrice) {
        this.showMaxPrice = showMaxPrice;
    }

    public String getShowBarcode() {
        return showBarcode;
    }

    public void setShowBarcode(String showBarcode) {
        this.showBarcode = showBarcode;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getIsWaitWeigh() {
        return isWaitWeigh;
    }

    public void setIsWaitWeigh(int isWaitWeigh) {
        this.isWaitWeigh = isWaitWeigh;
    }

    public long getPromotionPassProductUid() {
        return promotionPassProductUid;
    }

    public void setPromotionPassProductUid(long promotionPassProductUid) {
        this.promotionPassProductUid = promotionPassProductUid;
    }

    public int getDisableMergeAndSplit() {
        return disableMergeAndSplit;
    }

    public void setDisableMergeAndSplit(int disableMergeAndSplit) {
        this.disableMergeAndSplit = disableMergeAndSplit;
    }

    /** The tags (tastes) chosen for this line. */
    public List<SdkProductAttribute> getTags() {
        return tags;
    }

    /** Variants of one product: both lines carry the same non-empty attribute5. */
    public boolean isAttr5Equals(Product other) {
        String attribute5 = sdkProduct.getAttribute5();
        return other != null && !TextUtils.isEmpty(attribute5)
                && attribute5.equals(other.getSdkProduct().getAttribute5());
    }

    /** The product has taste groups to choose from and none is chosen yet. */
    public boolean tagHas2Select() {
        return tags.isEmpty() && !AttributeDao.getInstance().getProductPackageValues(sdkProduct.getUid()).isEmpty();
    }

    /** The unit price the line sells at: the discounted price once set, else the product's price. */
    public BigDecimal getSellPrice() {
        if (sellPrice != null) {
            return sellPrice;
        }
        return sdkProduct.getSellPrice() == null ? BigDecimal.ZERO : sdkProduct.getSellPrice();
    }

    public void setSellPrice(BigDecimal sellPrice) {
        this.sellPrice = sellPrice;
    }

    /** What the line comes to: unit price times quantity. */
    public BigDecimal getAmount() {
        return getSellPrice().multiply(qty);
    }

    /** A copy sharing nothing with this line (the product and tags are copied too). */
    public Product deepCopy() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(this);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (Product) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("product line can't be copied", e);
        }
    }

    /** The unit the line is sold in. */
    public void setProductUnitName(String productUnitName) {
        this.productUnitName = productUnitName;
    }

    public void setProductUnitUid(long productUnitUid) {
        this.productUnitUid = productUnitUid;
    }

    /** The same product sold in the same unit: one cart line. */
    public boolean isAllSameProduct(Product other) {
        return other != null && other.sdkProduct.getUid() == sdkProduct.getUid()
                && other.productUnitUid == productUnitUid;
    }
}
