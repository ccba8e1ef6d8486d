/*
 * Serializable record of one ticket sale or check-in held in public fields: customer, balances,
 * amounts, products, payment methods, attendance entitlement, order numbers, identity and voucher
 * fields, and write-off data.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.bean;

import cn.valririo.www.mo.Product;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkTicketPayment;
import cn.valririo.www.vo.SubsidyAmount;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TicketShow implements Serializable {
    // 客户信息
    public SdkCustomer sdkCustomer;
    // 余额
    public String balance;
    // 销售金额
    public BigDecimal totalAmount;
    // 补贴余额
    public String subsidyBalance;
    // 补贴金额明细
    public List<SubsidyAmount> subsidyAmountList;
    // 商品
    public List<Product> products;
    // 支付方式及金额
    public List<SdkTicketPayment> ticketPayments;

    /**
     * AttendanceItem is a non-static inner class, so a value is created through an AttendanceItems
     * instance.
     */
    public AttendanceItems.AttendanceItem attendanceItem;// 权益信息
    public String customerPassproductUid;// 玩家权益id
    public String customerVenueTimeCardUid;// 玩家时间卡id

    public String localOrderNo;// 本地订单号
    public String externalOrderNo;// 外部订单号，票码

    public String attendanceId;//权益id
    public String IDNumber;//身份证id

    public String productUid;//产品编号

    public String voucherCode;//券码

    public Long guiderUid;//引导员id

    public String remark;//订单备注

    public int passageMode;//过闸模式

    public WriteOffApptItem writeOffApptItem;

    public WriteOffModel writeOffModel;

    {
        // Only ticketPayments starts as an empty list, sized for two entries; the other list
        // fields stay null until set.
        ticketPayments = new ArrayList<>(2);
    }

    @Override
    public String toString() {
        // Prints only six of the fields. The entitlement is labelled attendanceItems, although the
        // value is the single attendanceItem field.
        return "TicketShow{" +
                "attendanceItems=" + attendanceItem +
                ", sdkCustomer=" + sdkCustomer +
                ", totalAmount=" + totalAmount +
                ", balance='" + balance + '\'' +
                ", products=" + products +
                ", ticketPayments=" + ticketPayments +
                '}';
    }

}
