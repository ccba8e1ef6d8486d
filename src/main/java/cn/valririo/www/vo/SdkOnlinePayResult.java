package cn.valririo.www.vo;

/**
 * The server's state of an online payment: payStatus 2 paying, 3 paid, 4 closed, 5 cancelled,
 * 6 refunded; whether the customer is still confirming it; the order numbers of both sides.
 */
public class SdkOnlinePayResult {
    private int payStatus;
    private boolean userPaying;
    private String externalOrderNo;
    private String localOrderNo;

    public int getPayStatus() {
        return payStatus;
    }

    public boolean isUserPaying() {
        return userPaying;
    }

    public String getExternalOrderNo() {
        return externalOrderNo;
    }

    public String getLocalOrderNo() {
        return localOrderNo;
    }
}
