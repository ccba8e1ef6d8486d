/*
 * Mutable Serializable bean for one ticket payment. The static factory fills in only the pay
 * method code and the amount, so coupon stays false and localOrderNo and both coupon lists stay
 * null. Setters add coupon details afterwards. Two separate lists hold consumed coupons, one for
 * each coupon response type.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import cn.valririo.www.mo.couponPaySwitch.ConsumeCouponResponseDTO;
import cn.valririo.www.mo.couponPaySwitch.V2.ThirdPartyConsumeResponseInfo;

/**
 * One payment of a ticket: its pay method, amount, and for a coupon payment the coupons consumed
 * and the order number they were consumed under.
 */
public class SdkTicketPayment implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Keeps only the integer code of the pay method, not the SdkCustomerPayMethod object.
     */
    private int payMethodCode;
    private boolean coupon;
    private BigDecimal amount;
    private String localOrderNo;
    private List<ConsumeCouponResponseDTO> consumeCoupons;
    /**
     * Kept separately from consumeCoupons. Nothing here requires either list to be set when coupon
     * is true.
     */
    private List<ThirdPartyConsumeResponseInfo> consumeCouponV2s;

    /** A payment of amount with the pay method. */
    public static SdkTicketPayment getTicketPayment(SdkCustomerPayMethod payMethod, BigDecimal amount) {
        // payMethod must not be null, because getCode() is called on it straight away and null
        // would throw NullPointerException; amount is stored as given, even if it is null.
        SdkTicketPayment payment = new SdkTicketPayment();
        payment.payMethodCode = payMethod.getCode();
        payment.amount = amount;
        return payment;
    }

    public int getPayMethodCode() {
        return payMethodCode;
    }

    public void setPayMethodCode(int payMethodCode) {
        this.payMethodCode = payMethodCode;
    }

    public boolean isCoupon() {
        return coupon;
    }

    public void setCoupon(boolean coupon) {
        this.coupon = coupon;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getLocalOrderNo() {
        return localOrderNo;
    }

    public void setLocalOrderNo(String localOrderNo) {
        this.localOrderNo = localOrderNo;
    }

    public List<ConsumeCouponResponseDTO> getConsumeCoupons() {
        return consumeCoupons;
    }

    public void setConsumeCoupons(List<ConsumeCouponResponseDTO> consumeCoupons) {
        this.consumeCoupons = consumeCoupons;
    }

    public List<ThirdPartyConsumeResponseInfo> getConsumeCouponV2s() {
        return consumeCouponV2s;
    }

    public void setConsumeCouponV2s(List<ThirdPartyConsumeResponseInfo> consumeCouponV2s) {
        this.consumeCouponV2s = consumeCouponV2s;
    }
}
