/*
 * Binds one counted product to its scheme and task. The scheme uid, task uid and SdkProduct are
 * final and fixed by the constructor, while the quantity, timestamps and RFID EPC are set
 * afterwards. convertToProduct passes the product and the current quantity to Product's
 * constructor.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

import cn.valririo.www.mo.Product;

/**
 * The quantity counted for one product in a stock-taking scheme task (the running total).
 */
public class StocktakingSchemeTaskResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private final long schemeUid;
    private final long schemeTaskUid;
    private final SdkProduct sdkProduct;
    /**
     * Null until setQuantity is called; convertToProduct would then pass null on to Product.
     */
    private BigDecimal quantity;
    private String createDatetime;
    private String sysUpdateDatetime;
    private String rfidCardEpc;

    /**
     * sdkProduct is not checked for null; getUid would then throw NullPointerException.
     */
    public StocktakingSchemeTaskResult(long schemeUid, long schemeTaskUid, SdkProduct sdkProduct) {
        this.schemeUid = schemeUid;
        this.schemeTaskUid = schemeTaskUid;
        this.sdkProduct = sdkProduct;
    }

    public long getSchemeUid() {
        return schemeUid;
    }

    public long getSchemeTaskUid() {
        return schemeTaskUid;
    }

    public SdkProduct getSdkProduct() {
        return sdkProduct;
    }

    /** The product uid (column uid). */
    public long getUid() {
        // Reads from the product on every call, so the result follows the SdkProduct's current
        // uid.
        return sdkProduct.getUid();
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public String getCreateDatetime() {
        return createDatetime;
    }

    public void setCreateDatetime(String createDatetime) {
        this.createDatetime = createDatetime;
    }

    public String getSysUpdateDatetime() {
        return sysUpdateDatetime;
    }

    public void setSysUpdateDatetime(String sysUpdateDatetime) {
        this.sysUpdateDatetime = sysUpdateDatetime;
    }

    public String getRfidCardEpc() {
        return rfidCardEpc;
    }

    public void setRfidCardEpc(String rfidCardEpc) {
        this.rfidCardEpc = rfidCardEpc;
    }

    /** The product with the counted quantity. */
    public Product convertToProduct() {
        // Uses the quantity set at call time. A later setQuantity only replaces this field, so a
        // Product already built keeps the earlier value.
        return new Product(sdkProduct, quantity);
    }
}
