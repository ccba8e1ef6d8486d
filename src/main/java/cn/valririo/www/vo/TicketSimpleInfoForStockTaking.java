package cn.valririo.www.vo;

import java.util.List;

/**
 * A sale ticket as stock-taking needs it: its uid, number, cashier, sale and reverse times, whether
 * it is a refund or was reversed, and its items.
 */
public class TicketSimpleInfoForStockTaking {
    private long uid;
    private String sn;
    private long cashierUid;
    /** "yyyy-MM-dd HH:mm:ss". */
    private String datetime;
    /** "yyyy-MM-dd HH:mm:ss"; null when the ticket was not reversed. */
    private String reverseTime;
    /** 1 for a refund ticket. */
    private int refund;
    /** 1 when the ticket was reversed. */
    private int reversed;
    private List<TicketItemSimpleInfoForStockTaking> items;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public long getCashierUid() {
        return cashierUid;
    }

    public void setCashierUid(long cashierUid) {
        this.cashierUid = cashierUid;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getReverseTime() {
        return reverseTime;
    }

    public void setReverseTime(String reverseTime) {
        this.reverseTime = reverseTime;
    }

    public int getRefund() {
        return refund;
    }

    public void setRefund(int refund) {
        this.refund = refund;
    }

    public int getReversed() {
        return reversed;
    }

    public void setReversed(int reversed) {
        this.reversed = reversed;
    }

    public List<TicketItemSimpleInfoForStockTaking> getItems() {
        return items;
    }

    public void setItems(List<TicketItemSimpleInfoForStockTaking> items) {
        this.items = items;
    }
}
