package cn.valririo.www.hardware.printer.oject;

import java.util.List;

/**
 * A receipt listing products, handed to PrintManager.addJob; its ticket type says what the list
 * is (2: a stock-taking result).
 */
public class PrintTicketData {

    public static final int TYPE_STOCK_TAKING = 2;

    private final List<?> products;
    private int ticketType;

    /**
     * @param products the products, each printed as one line
     * @param reprint  whether this is a copy of a ticket printed before; this engine prints both
     *                 the same way
     */
    public PrintTicketData(List<?> products, boolean reprint) {
        this.products = products;
    }

    public List<?> getProducts() {
        return products;
    }

    public int getTicketType() {
        return ticketType;
    }

    public PrintTicketData setTicketType(int ticketType) {
        this.ticketType = ticketType;
        return this;
    }
}
