package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import cn.garravan.valririo.sync.entity.SyncCustomerPassProduct;

/**
 * What the server keeps about a member beside the member record: the pass products (course cards)
 * held and the subsidy still to spend.
 */
public class CustomerAttachedInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<SyncCustomerPassProduct> passProducts;
    private SubsidyAmountStatitis subsidyAmountStatitis;

    public List<SyncCustomerPassProduct> getPassProducts() {
        return passProducts;
    }

    public SubsidyAmountStatitis getSubsidyAmountStatitis() {
        return subsidyAmountStatitis;
    }

    /** The member's subsidy as of subsidyDateTime, one entry per subsidy rule. */
    public static class SubsidyAmountStatitis implements Serializable {
        private static final long serialVersionUID = 1L;

        private List<SubsidyAmountStatistics> subsidyAmountStatitis;
        private String subsidyDateTime;

        public List<SubsidyAmountStatistics> getSubsidyAmountStatitis() {
            return subsidyAmountStatitis;
        }

        public String getSubsidyDateTime() {
            return subsidyDateTime;
        }

        /**
         * What is left of one subsidy rule's grant, and of all the member's grants together (null
         * when the server does not total them).
         */
        public static class SubsidyAmountStatistics implements Serializable {
            private static final long serialVersionUID = 1L;

            private Long subsidyRuleUid;
            private Integer subsidyRuleType;
            private Long subsidyRuleUserId;
            private BigDecimal remainsSubsidyAmount;
            private BigDecimal totalRemainsSubsidyAmount;

            public Long getSubsidyRuleUid() {
                return subsidyRuleUid;
            }

            public Integer getSubsidyRuleType() {
                return subsidyRuleType;
            }

            public Long getSubsidyRuleUserId() {
                return subsidyRuleUserId;
            }

            public BigDecimal getRemainsSubsidyAmount() {
                return remainsSubsidyAmount;
            }

            public BigDecimal getTotalRemainsSubsidyAmount() {
                return totalRemainsSubsidyAmount;
            }
        }
    }
}
