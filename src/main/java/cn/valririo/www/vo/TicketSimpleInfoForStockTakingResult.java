package cn.valririo.www.vo;

import java.util.List;

/**
 * One page of the sale tickets a stock-taking counts, and how many there are in all.
 */
public class TicketSimpleInfoForStockTakingResult {
    private List<TicketSimpleInfoForStockTaking> result;
    private int totalSize;

    public List<TicketSimpleInfoForStockTaking> getResult() {
        return result;
    }

    public int getTotalSize() {
        return totalSize;
    }
}
