package cn.valririo.www.vo;

import java.math.BigDecimal;

/**
 * The part of a sold ticket item taken from one product batch: the batch number and the quantity
 * taken from its stock.
 */
public class TicketItemBatchForStockTaking {
    private String batchNo;
    private BigDecimal batchStockCost;

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public BigDecimal getBatchStockCost() {
        return batchStockCost;
    }

    public void setBatchStockCost(BigDecimal batchStockCost) {
        this.batchStockCost = batchStockCost;
    }
}
