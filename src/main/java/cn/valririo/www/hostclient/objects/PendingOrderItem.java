package cn.valririo.www.hostclient.objects;

import java.io.Serializable;
import java.util.List;

/**
 * A line of a pending (table) order: its discounts as JSON (a list of SdkDiscountDetail), whether it
 * is weighed or still waits to be (isWaitWeigh 1), and the attributes chosen for it.
 */
public class PendingOrderItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String discountDetails;
    private int isWaitWeigh;
    private boolean weighing;
    private List<PendingOrderAttribute> productAttributes;

    public String getDiscountDetails() {
        return discountDetails;
    }

    public void setDiscountDetails(String discountDetails) {
        this.discountDetails = discountDetails;
    }

    public int getIsWaitWeigh() {
        return isWaitWeigh;
    }

    public void setIsWaitWeigh(int isWaitWeigh) {
        this.isWaitWeigh = isWaitWeigh;
    }

    public boolean isWeighing() {
        return weighing;
    }

    public void setWeighing(boolean weighing) {
        this.weighing = weighing;
    }

    public List<PendingOrderAttribute> getProductAttributes() {
        return productAttributes;
    }

    public void setProductAttributes(List<PendingOrderAttribute> productAttributes) {
        this.productAttributes = productAttributes;
    }
}
