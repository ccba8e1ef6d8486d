package com.huashi.otg.sdk;

/**
 * Stand-in for the Huashi OTG ID card SDK's card data (not served): the holder's ID number and
 * name, filled by HsOtgApi.ReadCard.
 */
public class HSIDCardInfo {

    private String idCard;
    private String peopleName;

    public String getIdCard() {
        return idCard;
    }

    public String getPeopleName() {
        return peopleName;
    }
}
