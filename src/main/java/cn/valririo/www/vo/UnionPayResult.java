/*
 * Plain mutable bean for one stored UnionPay payment record: the user id and ticket uid it belongs
 * to, plus its type, data, pay result, payment configuration and time, all kept as strings.
 */
package cn.valririo.www.vo;

/**
 * The stored result of a UnionPay payment of a ticket.
 */
public class UnionPayResult {
    private int userId;
    private long ticketUid;
    private String type;
    private String data;
    /**
     * payRes and paymentConfig are opaque strings here; this class does no parsing or format
     * checking on either.
     */
    private String payRes;
    private String paymentConfig;
    private String datetime;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getTicketUid() {
        return ticketUid;
    }

    public void setTicketUid(long ticketUid) {
        this.ticketUid = ticketUid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getPayRes() {
        return payRes;
    }

    public void setPayRes(String payRes) {
        this.payRes = payRes;
    }

    public String getPaymentConfig() {
        return paymentConfig;
    }

    public void setPaymentConfig(String paymentConfig) {
        this.paymentConfig = paymentConfig;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
