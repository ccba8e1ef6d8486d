package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * One attended item of a pass product, as carried in the gate's attendance request: the customer
 * and the customer's pass product the attendance is taken from.
 */
public class SdkAttendanceItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private long customerUid;
    private long customerPassProductUid;

    public long getCustomerUid() {
        return customerUid;
    }

    public void setCustomerUid(long customerUid) {
        this.customerUid = customerUid;
    }

    public long getCustomerPassProductUid() {
        return customerPassProductUid;
    }

    public void setCustomerPassProductUid(long customerPassProductUid) {
        this.customerPassProductUid = customerPassProductUid;
    }
}
