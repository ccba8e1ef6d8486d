package cn.valririo.www.mo;

import java.util.Objects;

/**
 * A USB device the app has seen: its vendor and product ids, which identify it, and its name.
 */
public class SdkUsbInfo {
    private int vendorId;
    private int productId;
    private String name;

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The same device: same vendor and product ids, whatever the name. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SdkUsbInfo)) {
            return false;
        }
        SdkUsbInfo other = (SdkUsbInfo) o;
        return vendorId == other.vendorId && productId == other.productId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(vendorId, productId);
    }
}
