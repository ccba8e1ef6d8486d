/*
 * Links one product to the quantity one participant counted for it in a stock-taking plan,
 * together with the unit used and when the count was last updated. The product travels as a full
 * SdkProduct, so conversion helpers such as getBaseUnitQty are at hand. convertToProduct passes
 * the product and the raw count to the Product constructor.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

import cn.valririo.www.mo.Product;

/**
 * A product counted in a stock-taking plan (a product_check row): the quantity counted, in the
 * unit it was counted in, by one participant.
 */
public class SdkProductCK implements Serializable {
    /**
     * Declared explicitly so serialized counts stay readable after compatible edits.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private long planUid;
    private long participantUid;
    private SdkProduct sdkProduct;
    private BigDecimal updateStock;
    /**
     * Boxed so it can be null. SdkProduct.getBaseUnitQty treats a null unit uid as the base unit,
     * leaving the count as it is.
     */
    private Long productUnitUid;
    /**
     * The unit's display name, stored next to its uid; nothing here checks that the two agree.
     */
    private String productUnitName;
    /**
     * Kept as a string in whatever form it arrived; nothing here parses it.
     */
    private String updatedDatetime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPlanUid() {
        return planUid;
    }

    public void setPlanUid(long planUid) {
        this.planUid = planUid;
    }

    public long getParticipantUid() {
        return participantUid;
    }

    public void setParticipantUid(long participantUid) {
        this.participantUid = participantUid;
    }

    public SdkProduct getSdkProduct() {
        return sdkProduct;
    }

    public void setSdkProduct(SdkProduct sdkProduct) {
        this.sdkProduct = sdkProduct;
    }

    public BigDecimal getUpdateStock() {
        return updateStock;
    }

    public void setUpdateStock(BigDecimal updateStock) {
        this.updateStock = updateStock;
    }

    public Long getProductUnitUid() {
        return productUnitUid;
    }

    public void setProductUnitUid(Long productUnitUid) {
        this.productUnitUid = productUnitUid;
    }

    public String getProductUnitName() {
        return productUnitName;
    }

    public void setProductUnitName(String productUnitName) {
        this.productUnitName = productUnitName;
    }

    public String getUpdatedDatetime() {
        return updatedDatetime;
    }

    public void setUpdatedDatetime(String updatedDatetime) {
        this.updatedDatetime = updatedDatetime;
    }

    /** The product with the counted quantity. */
    public Product convertToProduct() {
        // Hands over updateStock as counted, with no conversion to base units. Also, sdkProduct
        // must have been set, or the Product receives null.
        return new Product(sdkProduct, updateStock);
    }
}
