package cn.valririo.www.mo;

import java.math.BigDecimal;

/**
 * A prepaid card as the server sends it: its number and the rule it was issued under.
 */
public class PrepaidCard {
    private String cardNumber;
    private SdkPrepaidCardRule sdkPrepaidCardRule;

    public String getCardNumber() {
        return cardNumber;
    }

    public SdkPrepaidCardRule getSdkPrepaidCardRule() {
        return sdkPrepaidCardRule;
    }

    /** The card's validity ("yyyy-MM-dd HH:mm:ss", may be null), face value and sell price. */
    public static class SdkPrepaidCardRule {
        private String beginDateTime;
        private String endDateTime;
        private BigDecimal cardAmount;
        private BigDecimal sellPrice;

        public String getBeginDateTime() {
            return beginDateTime;
        }

        public String getEndDateTime() {
            return endDateTime;
        }

        public BigDecimal getCardAmount() {
            return cardAmount;
        }

        public BigDecimal getSellPrice() {
            return sellPrice;
        }
    }
}
