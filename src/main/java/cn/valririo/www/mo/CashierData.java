/*
 * Holds one shift's totals as plain get/set pairs: twelve BigDecimal amounts that start at
 * BigDecimal.ZERO and twelve int counts that start at 0, so a new instance reads as an empty
 * shift. Each amount has a count beside it, mostly with a matching name, though the gift amount
 * pairs with giftNum and chargeDebtMoney with chargeDebtNum. No method adds, checks or derives
 * anything. Whatever a caller passes to a setter, null or negative included, is stored and
 * returned as is.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A cashier's shift figures for the handover report: member recharges and gifts, their cancels,
 * card refunds, credit and repayment, and change saved to a member account (amounts and counts).
 */
public class CashierData implements Serializable {
    /**
     * Fixed at 1, so instances serialized earlier can still be read after compatible changes such
     * as added fields; without it, Java would compute the id from the class's shape and any change
     * would break reading.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Starts at ZERO rather than null, so sums such as getGrossChargeAmount().add(x) work on a new
     * instance; a setter that stores null makes that call throw.
     */
    private BigDecimal grossChargeAmount = BigDecimal.ZERO;
    private BigDecimal grossGiftAmount = BigDecimal.ZERO;
    /**
     * Cancelled recharges and gifts are kept apart from the gross ones, and nothing here subtracts
     * them. A net figure is left to the reader: gross 500.00 with invalid 100.00 gives 400.00.
     */
    private BigDecimal invalidChargeAmount = BigDecimal.ZERO;
    private BigDecimal invalidGiftAmount = BigDecimal.ZERO;
    /**
     * Refunds and their gifts, and the cancels of each, use the same gross/invalid split as the
     * recharge fields above.
     */
    private BigDecimal customerReturnAmount = BigDecimal.ZERO;
    private BigDecimal customerReturnGiftAmount = BigDecimal.ZERO;
    private BigDecimal invalidCustomerReturnAmount = BigDecimal.ZERO;
    private BigDecimal invalidCustomerReturnGiftAmount = BigDecimal.ZERO;
    private BigDecimal creditAmount = BigDecimal.ZERO;
    /**
     * Named Money rather than Amount, but it is handled like the other amounts and pairs with
     * chargeDebtNum.
     */
    private BigDecimal chargeDebtMoney = BigDecimal.ZERO;
    private BigDecimal changeSaveAmount = BigDecimal.ZERO;
    private BigDecimal invalidChangeSaveAmount = BigDecimal.ZERO;
    /**
     * Counts start at 0 like the amounts, and a setter stores any int, negative included; the int
     * limit is 2147483647.
     */
    private int grossChargeNum;
    /**
     * Pairs with grossGiftAmount even though it has no gross prefix; the class has no
     * grossGiftNum.
     */
    private int giftNum;
    private int invalidChargeNum;
    private int invalidGiftNum;
    private int customerReturnNum;
    private int customerReturnGiftNum;
    private int invalidCustomerReturnNum;
    private int invalidCustomerReturnGiftNum;
    private int creditNum;
    private int chargeDebtNum;
    private int changeSaveNum;
    private int invalidChangeSaveNum;

    public BigDecimal getGrossChargeAmount() {
        return grossChargeAmount;
    }

    /**
     * Stores the reference as given, with no null check. Because BigDecimal is immutable, adding
     * to the total means setting the sum: with 100.00 held,
     * setGrossChargeAmount(getGrossChargeAmount().add(new BigDecimal("50.00"))) stores 150.00.
     */
    public void setGrossChargeAmount(BigDecimal grossChargeAmount) {
        this.grossChargeAmount = grossChargeAmount;
    }

    public BigDecimal getGrossGiftAmount() {
        return grossGiftAmount;
    }

    public void setGrossGiftAmount(BigDecimal grossGiftAmount) {
        this.grossGiftAmount = grossGiftAmount;
    }

    public BigDecimal getInvalidChargeAmount() {
        return invalidChargeAmount;
    }

    public void setInvalidChargeAmount(BigDecimal invalidChargeAmount) {
        this.invalidChargeAmount = invalidChargeAmount;
    }

    public BigDecimal getInvalidGiftAmount() {
        return invalidGiftAmount;
    }

    public void setInvalidGiftAmount(BigDecimal invalidGiftAmount) {
        this.invalidGiftAmount = invalidGiftAmount;
    }

    public BigDecimal getCustomerReturnAmount() {
        return customerReturnAmount;
    }

    public void setCustomerReturnAmount(BigDecimal customerReturnAmount) {
        this.customerReturnAmount = customerReturnAmount;
    }

    public BigDecimal getCustomerReturnGiftAmount() {
        return customerReturnGiftAmount;
    }

    public void setCustomerReturnGiftAmount(BigDecimal customerReturnGiftAmount) {
        this.customerReturnGiftAmount = customerReturnGiftAmount;
    }

    public BigDecimal getInvalidCustomerReturnAmount() {
        return invalidCustomerReturnAmount;
    }

    public void setInvalidCustomerReturnAmount(BigDecimal invalidCustomerReturnAmount) {
        this.invalidCustomerReturnAmount = invalidCustomerReturnAmount;
    }

    public BigDecimal getInvalidCustomerReturnGiftAmount() {
        return invalidCustomerReturnGiftAmount;
    }

    public void setInvalidCustomerReturnGiftAmount(BigDecimal invalidCustomerReturnGiftAmount) {
        this.invalidCustomerReturnGiftAmount = invalidCustomerReturnGiftAmount;
    }

    public BigDecimal getCreditAmount() {
        return creditAmount;
    }

    public void setCreditAmount(BigDecimal creditAmount) {
        this.creditAmount = creditAmount;
    }

    public BigDecimal getChargeDebtMoney() {
        return chargeDebtMoney;
    }

    public void setChargeDebtMoney(BigDecimal chargeDebtMoney) {
        this.chargeDebtMoney = chargeDebtMoney;
    }

    public BigDecimal getChangeSaveAmount() {
        return changeSaveAmount;
    }

    public void setChangeSaveAmount(BigDecimal changeSaveAmount) {
        this.changeSaveAmount = changeSaveAmount;
    }

    public BigDecimal getInvalidChangeSaveAmount() {
        return invalidChangeSaveAmount;
    }

    public void setInvalidChangeSaveAmount(BigDecimal invalidChangeSaveAmount) {
        this.invalidChangeSaveAmount = invalidChangeSaveAmount;
    }

    public int getGrossChargeNum() {
        return grossChargeNum;
    }

    /**
     * Replaces the count; to record one more recharge, pass getGrossChargeNum() + 1, so 4 becomes
     * 5.
     */
    public void setGrossChargeNum(int grossChargeNum) {
        this.grossChargeNum = grossChargeNum;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public int getInvalidChargeNum() {
        return invalidChargeNum;
    }

    public void setInvalidChargeNum(int invalidChargeNum) {
        this.invalidChargeNum = invalidChargeNum;
    }

    public int getInvalidGiftNum() {
        return invalidGiftNum;
    }

    public void setInvalidGiftNum(int invalidGiftNum) {
        this.invalidGiftNum = invalidGiftNum;
    }

    public int getCustomerReturnNum() {
        return customerReturnNum;
    }

    public void setCustomerReturnNum(int customerReturnNum) {
        this.customerReturnNum = customerReturnNum;
    }

    public int getCustomerReturnGiftNum() {
        return customerReturnGiftNum;
    }

    public void setCustomerReturnGiftNum(int customerReturnGiftNum) {
        this.customerReturnGiftNum = customerReturnGiftNum;
    }

    public int getInvalidCustomerReturnNum() {
        return invalidCustomerReturnNum;
    }

    public void setInvalidCustomerReturnNum(int invalidCustomerReturnNum) {
        this.invalidCustomerReturnNum = invalidCustomerReturnNum;
    }

    public int getInvalidCustomerReturnGiftNum() {
        return invalidCustomerReturnGiftNum;
    }

    public void setInvalidCustomerReturnGiftNum(int invalidCustomerReturnGiftNum) {
        this.invalidCustomerReturnGiftNum = invalidCustomerReturnGiftNum;
    }

    public int getCreditNum() {
        return creditNum;
    }

    public void setCreditNum(int creditNum) {
        this.creditNum = creditNum;
    }

    public int getChargeDebtNum() {
        return chargeDebtNum;
    }

    public void setChargeDebtNum(int chargeDebtNum) {
        this.chargeDebtNum = chargeDebtNum;
    }

    public int getChangeSaveNum() {
        return changeSaveNum;
    }

    public void setChangeSaveNum(int changeSaveNum) {
        this.changeSaveNum = changeSaveNum;
    }

    public int getInvalidChangeSaveNum() {
        return invalidChangeSaveNum;
    }

    public void setInvalidChangeSaveNum(int invalidChangeSaveNum) {
        this.invalidChangeSaveNum = invalidChangeSaveNum;
    }
}
