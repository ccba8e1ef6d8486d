package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * A way a customer pays a ticket: its code and name. Code 2 is the member's stored balance, -2003
 * the member's subsidy; the others are the online wallets a payment code belongs to.
 */
public class SdkCustomerPayMethod implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int CODE_BALANCE = 2;
    public static final int CODE_SUBSIDY = -2003;
    public static final int CODE_WECHAT = 11;
    public static final int CODE_ALIPAY = 13;
    public static final int CODE_UNIONPAY = 17;

    private static final SdkCustomerPayMethod[] METHODS = {
            new SdkCustomerPayMethod(CODE_BALANCE, "储值余额"),
            new SdkCustomerPayMethod(CODE_SUBSIDY, "补贴"),
            new SdkCustomerPayMethod(CODE_WECHAT, "微信支付"),
            new SdkCustomerPayMethod(CODE_ALIPAY, "支付宝"),
            new SdkCustomerPayMethod(CODE_UNIONPAY, "银联云闪付"),
    };

    private Integer code;
    private String name;

    public SdkCustomerPayMethod(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    /** The pay method with this code; null for a code the app doesn't know. */
    public static SdkCustomerPayMethod getSdkCustomerPayMethodWithCode(int code) {
        for (SdkCustomerPayMethod method : METHODS) {
            if (method.code == code) {
                return method;
            }
        }
        return null;
    }

    public Integer getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
