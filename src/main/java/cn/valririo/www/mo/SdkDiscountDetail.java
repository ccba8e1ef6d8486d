package cn.valririo.www.mo;

import java.io.Serializable;

/**
 * One discount given on a sale line; discountType is a DiscountType name.
 */
public class SdkDiscountDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private String discountType;

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }
}
