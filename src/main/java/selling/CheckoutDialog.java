package selling;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import api.ApiConstants;
import api.ApiTask;
import app.dao.SaleTicketDao;
import app.session.AppSession;
import app.session.SellingData;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.DateFormatter;
import cn.valririo.www.util.GsonHolder;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import cn.valririo.www.vo.SdkTicketPayment;
import cn.valririo.www.vo.SubsidyAmount;

/**
 * Saves a finished sale as a ticket: its products, payments, member and subsidy amounts. A ticket
 * paid (in part) from the member's stored balance or subsidy is saved through the server, which
 * takes those amounts and may refuse them (isAsyncSave; submit). Any other ticket is already paid:
 * prepare() stores it on the device at once and sends it to the server behind the scenes.
 */
public class CheckoutDialog {

    private final long ticketUid;
    private final BigDecimal totalAmount;
    private final List<SdkTicketPayment> payments;
    private List<Product> products = new ArrayList<>();
    private String remark;
    private SdkCustomer customer;
    private BigDecimal pointsEarned = BigDecimal.ZERO;
    private BigDecimal pointsUsed = BigDecimal.ZERO;
    private BigDecimal pointsDeductAmount = BigDecimal.ZERO;
    private BigDecimal giftAmount = BigDecimal.ZERO;
    /** Whether a receipt is wanted; no receipt job exists for gate tickets, so none is printed. */
    private boolean printEnabled = true;
    private List<SubsidyAmount> subsidyAmounts = new ArrayList<>();
    private String localOrderNo;
    private String externalOrderNo;
    private BigDecimal taxFee = BigDecimal.ZERO;
    private BigDecimal serviceFee = BigDecimal.ZERO;
    private BigDecimal rounding = BigDecimal.ZERO;

    private String datetime;
    private Map<String, Object> ticket;
    private String content;

    public CheckoutDialog(long ticketUid, BigDecimal totalAmount, List<SdkTicketPayment> payments) {
        this.ticketUid = ticketUid;
        this.totalAmount = totalAmount;
        this.payments = payments;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /** The member the sale is for, with the points earned and used and what they paid. */
    public void setCustomer(SdkCustomer customer, BigDecimal pointsEarned, BigDecimal pointsUsed,
                            BigDecimal pointsDeductAmount, BigDecimal giftAmount) {
        this.customer = customer;
        this.pointsEarned = pointsEarned;
        this.pointsUsed = pointsUsed;
        this.pointsDeductAmount = pointsDeductAmount;
        this.giftAmount = giftAmount;
    }

    public void setPrintEnabled(boolean printEnabled) {
        this.printEnabled = printEnabled;
    }

    public void setSubsidyAmounts(List<SubsidyAmount> subsidyAmounts) {
        this.subsidyAmounts = subsidyAmounts;
    }

    public void setLocalOrderNo(String localOrderNo) {
        this.localOrderNo = localOrderNo;
    }

    public void setExternalOrderNo(String externalOrderNo) {
        this.externalOrderNo = externalOrderNo;
    }

    public void setTaxFee(BigDecimal taxFee) {
        this.taxFee = taxFee;
    }

    public void setServiceFee(BigDecimal serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setRounding(BigDecimal rounding) {
        this.rounding = rounding;
    }

    /**
     * Builds the ticket. One that needs no saving through the server is stored now and sent to
     * the server without waiting.
     */
    public void prepare() {
        datetime = DateFormatter.getDateTimeStr();
        ticket = ticket();
        content = GsonHolder.getGson().toJson(ticket);
        if (!isAsyncSave()) {
            SaleTicketDao.INSTANCE.save(ticketUid, datetime, customerUid(), totalAmount, content, false);
            upload(null);
        }
    }

    /** Whether the member's stored balance or subsidy pays part of the ticket. */
    public boolean isAsyncSave() {
        for (SdkTicketPayment payment : payments) {
            int code = payment.getPayMethodCode();
            if ((code == SdkCustomerPayMethod.CODE_BALANCE || code == SdkCustomerPayMethod.CODE_SUBSIDY)
                    && payment.getAmount().signum() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Saves the ticket through the server; stored on the device once the server has taken the
     * member's payments. The callback is called on the main thread.
     */
    public void submit(PaymentCallback callback) {
        upload(callback);
    }

    private void upload(final PaymentCallback callback) {
        Map<String, Object> params = new LinkedHashMap<>(ApiConstants.baseParams);
        params.put("ticket", ticket);
        ApiTask<Object> task = new ApiTask<>(ApiConstants.buildUrl("ticket/uploadTicket"), params, null, "uploadTicket");
        task.setSuccessListener(data -> {
            if (data.isSuccess()) {
                if (callback == null) {
                    SaleTicketDao.INSTANCE.markUploaded(ticketUid);
                } else {
                    SaleTicketDao.INSTANCE.save(ticketUid, datetime, customerUid(), totalAmount, content, true);
                    callback.success();
                }
            } else if (callback != null) {
                callback.error(data.getAllErrorMessage());
            }
        });
        task.setErrorListener(error -> {
            if (callback != null) {
                callback.error(ApiRespondData.getVolleyErrorString(error));
            }
        });
        ManagerApp.getRequestQueue().add(task);
    }

    private Long customerUid() {
        return customer == null ? null : customer.getUid();
    }

    /** The ticket as the server takes it. */
    private Map<String, Object> ticket() {
        Map<String, Object> ticket = new LinkedHashMap<>();
        ticket.put("uid", ticketUid);
        ticket.put("datetime", datetime);
        ticket.put("totalAmount", totalAmount);
        ticket.put("remark", remark);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Product product : products) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("productUid", product.getSdkProduct().getUid());
            item.put("name", product.getSdkProduct().getName());
            item.put("qty", product.getQty());
            item.put("sellPrice", product.getSellPrice());
            item.put("amount", product.getAmount());
            items.add(item);
        }
        ticket.put("items", items);
        List<Map<String, Object>> paymentList = new ArrayList<>();
        for (SdkTicketPayment payment : payments) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("payMethodCode", payment.getPayMethodCode());
            item.put("amount", payment.getAmount());
            paymentList.add(item);
        }
        ticket.put("payments", paymentList);
        if (customer != null) {
            ticket.put("customerUid", customer.getUid());
            ticket.put("pointsEarned", pointsEarned);
            ticket.put("pointsUsed", pointsUsed);
            ticket.put("pointsDeductAmount", pointsDeductAmount);
            ticket.put("giftAmount", giftAmount);
            SellingData sellingData = AppSession.sellingSession.getSellingData();
            if (sellingData.customerDiscountEnabled) {
                ticket.put("customerDiscount", sellingData.customerDiscount);
            }
        }
        ticket.put("subsidyAmounts", subsidyAmounts);
        ticket.put("localOrderNo", localOrderNo);
        ticket.put("externalOrderNo", externalOrderNo);
        ticket.put("taxFee", taxFee);
        ticket.put("serviceFee", serviceFee);
        ticket.put("rounding", rounding);
        return ticket;
    }
}
