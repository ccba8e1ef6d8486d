package cn.valririo.www.vo;

import java.io.Serializable;
import java.util.List;

/** The members the server found for a card number, phone or code. */
public class SdkCustomerSearch implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<SdkCustomer> sdkCustomers;

    public List<SdkCustomer> getSdkCustomers() {
        return sdkCustomers;
    }
}
