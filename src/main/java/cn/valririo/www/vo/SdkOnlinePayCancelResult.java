package cn.valririo.www.vo;

/**
 * The server's answer to cancelling a payment-code payment: payed when the payment had already
 * gone through, so it was not cancelled.
 */
public class SdkOnlinePayCancelResult {
    private boolean payed;

    public boolean isPayed() {
        return payed;
    }
}
