package cn.valririo.www.vo;

/**
 * The store's options: the message printed on receipts, and whether stock may go below zero
 * (non-zero: it may).
 */
public class SdkUserOption {
    private String ticketReceiptMessage;
    private int stockBelowZero;

    public String getTicketReceiptMessage() {
        return ticketReceiptMessage;
    }

    public void setTicketReceiptMessage(String ticketReceiptMessage) {
        this.ticketReceiptMessage = ticketReceiptMessage;
    }

    public int getStockBelowZero() {
        return stockBelowZero;
    }

    public void setStockBelowZero(int stockBelowZero) {
        this.stockBelowZero = stockBelowZero;
    }
}
