package app.session;

import java.math.BigDecimal;

/**
 * The charges a sale's last recalculation came to beside its products: tax, service fee, and the
 * rounding of the total to whole cents.
 */
public class CalculateResult {

    private final BigDecimal taxFee;
    private final BigDecimal serviceFee;
    private final BigDecimal rounding;

    public CalculateResult(BigDecimal taxFee, BigDecimal serviceFee, BigDecimal rounding) {
        this.taxFee = taxFee;
        this.serviceFee = serviceFee;
        this.rounding = rounding;
    }

    public BigDecimal getTaxFee() {
        return taxFee;
    }

    public BigDecimal getServiceFee() {
        return serviceFee;
    }

    public BigDecimal getRounding() {
        return rounding;
    }
}
