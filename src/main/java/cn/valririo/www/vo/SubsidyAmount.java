/*
 * Serializable bean that links a ticket uid to the amount paid from one subsidy rule and to the
 * time of that payment. The rule uid, type and user id are boxed so each can be null, whereas
 * ticketUid is a primitive that defaults to 0.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/** The part of a ticket paid from one subsidy rule of the member. */
public class SubsidyAmount implements Serializable {
    private static final long serialVersionUID = 1L;

    private long ticketUid;
    private Long subsidyRuleUid;
    private Integer subsidyRuleType;
    private Long subsidyRuleUserId;
    /**
     * Null until set; this class enforces no sign or scale on it.
     */
    private BigDecimal subsidyAmount;
    /**
     * Kept as a plain String; no date format is checked here.
     */
    private String subsidyDateTime;

    public long getTicketUid() {
        return ticketUid;
    }

    public void setTicketUid(long ticketUid) {
        this.ticketUid = ticketUid;
    }

    public Long getSubsidyRuleUid() {
        return subsidyRuleUid;
    }

    public void setSubsidyRuleUid(Long subsidyRuleUid) {
        this.subsidyRuleUid = subsidyRuleUid;
    }

    public Integer getSubsidyRuleType() {
        return subsidyRuleType;
    }

    public void setSubsidyRuleType(Integer subsidyRuleType) {
        this.subsidyRuleType = subsidyRuleType;
    }

    public Long getSubsidyRuleUserId() {
        return subsidyRuleUserId;
    }

    public void setSubsidyRuleUserId(Long subsidyRuleUserId) {
        this.subsidyRuleUserId = subsidyRuleUserId;
    }

    public BigDecimal getSubsidyAmount() {
        return subsidyAmount;
    }

    public void setSubsidyAmount(BigDecimal subsidyAmount) {
        this.subsidyAmount = subsidyAmount;
    }

    public String getSubsidyDateTime() {
        return subsidyDateTime;
    }

    public void setSubsidyDateTime(String subsidyDateTime) {
        this.subsidyDateTime = subsidyDateTime;
    }
}
