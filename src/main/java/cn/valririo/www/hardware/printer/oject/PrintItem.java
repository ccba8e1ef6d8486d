package cn.valririo.www.hardware.printer.oject;

import java.util.ArrayList;
import java.util.List;

/**
 * A line of a printed handover report: the report sections (big types) and the sub-items each
 * section lists.
 */
public class PrintItem {

    /** A section of the handover report, by its big type and the key word of its title. */
    public enum ReportType {
        MEMBER_STATISTICS(7, "会员统计");

        private final int bigType;
        private final String keyWord;

        ReportType(int bigType, String keyWord) {
            this.bigType = bigType;
            this.keyWord = keyWord;
        }

        public int getBigType() {
            return bigType;
        }

        public String getKeyWord() {
            return keyWord;
        }
    }

    /** A sub-item of a report section. */
    public enum SubType {
        RECHARGE_PRINCIPAL(ReportType.MEMBER_STATISTICS, 1, "充值本金"),
        GIFT_AMOUNT(ReportType.MEMBER_STATISTICS, 2, "赠送金额"),
        CANCELLED_RECHARGE_PRINCIPAL(ReportType.MEMBER_STATISTICS, 3, "作废充值本金"),
        CANCELLED_GIFT_AMOUNT(ReportType.MEMBER_STATISTICS, 4, "作废赠送金额"),
        REFUND_CARD_REFUND_CHARGE(ReportType.MEMBER_STATISTICS, 5, "退卡退充值"),
        REFUND_CARD_REFUND_GIFT(ReportType.MEMBER_STATISTICS, 6, "退卡退赠送"),
        INVALID_REFUND_CARD_REFUND_CHARGE(ReportType.MEMBER_STATISTICS, 7, "作废退卡退充值"),
        INVALID_REFUND_CARD_REFUND_GIFT(ReportType.MEMBER_STATISTICS, 8, "作废退卡退赠送"),
        CREDIT_AMOUNT(ReportType.MEMBER_STATISTICS, 9, "挂账金额"),
        REPAYMENT_AMOUNT(ReportType.MEMBER_STATISTICS, 10, "还款金额"),
        CASH_TRANSFER(ReportType.MEMBER_STATISTICS, 11, "找零存入"),
        INVALID_CASH_TRANSFER(ReportType.MEMBER_STATISTICS, 12, "作废找零存入");

        private final ReportType reportType;
        private final int subType;
        private final String description;

        SubType(ReportType reportType, int subType, String description) {
            this.reportType = reportType;
            this.subType = subType;
            this.description = description;
        }

        public int getSubType() {
            return subType;
        }

        public String getDescription() {
            return description;
        }

        /** The sub-items of the section with bigType, in report order. */
        public static List<SubType> forBigType(int bigType) {
            List<SubType> subTypes = new ArrayList<>();
            for (SubType subType : values()) {
                if (subType.reportType.getBigType() == bigType) {
                    subTypes.add(subType);
                }
            }
            return subTypes;
        }
    }
}
