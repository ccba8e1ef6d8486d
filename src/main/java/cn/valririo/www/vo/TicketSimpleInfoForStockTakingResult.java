package cn.valririo.www.vo;

import java.util.List;

/**
 * One page of the sale tickets the server returns for a stock-taking, and how many there are in all.
 */
public class TicketSimpleInfoForStockTakingResult {
    private List<TicketSimpleInfoForStockTaking> result;
    private int totalSize;

    public List<TicketSimpleInfoForStockTaking> getResult() {
        return result;
    }

    public void setResult(List<TicketSimpleInfoForStockTaking> result) {
        this.result = result;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }
}
