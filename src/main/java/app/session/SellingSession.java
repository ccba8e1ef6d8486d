package app.session;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.mo.Product;
import cn.valririo.www.util.MoneyFormatter;
import cn.valririo.www.util.StringUtil;
import cn.valririo.www.vo.SdkCustomer;
import logging.AppLogger;

/**
 * Works the sale of AppSession.sellingData: the ticket uid it will be saved under, adding and
 * clearing lines, the member's discount, and recalculating what the lines and the sale come to.
 */
public class SellingSession {

    private long ticketUid;
    private List<Product> recalculatedProducts;

    public long getTicketUid() {
        return ticketUid;
    }

    public void setTicketUid(long ticketUid) {
        this.ticketUid = ticketUid;
    }

    /** The sale's data: the one AppSession.sellingData. */
    public SellingData getSellingData() {
        return AppSession.sellingData;
    }

    /**
     * Empties the sale: its lines, their prices and total, and (clearCustomer) its member and the
     * member's discount. tag names the screen in the log.
     */
    public void clearSelling(boolean clearCustomer, String tag) {
        AppLogger.getInstance().log(tag + "clearSelling clearCustomer = " + clearCustomer);
        SellingData data = getSellingData();
        data.sellingProducts.clear();
        data.calculatedProducts.clear();
        data.amount = BigDecimal.ZERO;
        data.calculateResult = new CalculateResult(BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO);
        recalculatedProducts = null;
        if (clearCustomer) {
            data.sdkCustomer = null;
            data.discountTimes = 0;
            data.customerDiscount = MoneyFormatter.DEFAULT_DISCOUNT;
            data.customerDiscountEnabled = false;
        }
    }

    /** Adds the line; merged, a line of the same product and unit takes its quantity instead. */
    public void addProduct(Product product, boolean merge) {
        List<Product> lines = getSellingData().sellingProducts;
        if (merge) {
            for (Product line : lines) {
                if (line.isAllSameProduct(product)) {
                    line.setQty(line.getQty().add(product.getQty()));
                    return;
                }
            }
        }
        lines.add(product);
    }

    /**
     * The member's discount applies while the member has discounted purchases left and a discount
     * below 100 percent; otherwise the sale has none.
     */
    public void refreshCustomerDiscount() {
        SellingData data = getSellingData();
        SdkCustomer customer = data.sdkCustomer;
        BigDecimal discount = customer == null ? null : customer.getDiscount();
        if (discount != null && data.discountTimes > 0 && discount.compareTo(MoneyFormatter.DEFAULT_DISCOUNT) < 0) {
            data.customerDiscount = discount;
            data.customerDiscountEnabled = true;
        } else {
            data.customerDiscount = MoneyFormatter.DEFAULT_DISCOUNT;
            data.customerDiscountEnabled = false;
        }
    }

    /**
     * Prices each line from its product's price, with the sale's discount when withDiscount and the
     * discount is enabled, each unit price rounded to cents; the sale's amount is the lines' total
     * rounded to cents. The priced lines are copies, read with getRecalculatedProducts.
     */
    public void recalculate(boolean withDiscount) {
        SellingData data = getSellingData();
        boolean discounted = withDiscount && data.customerDiscountEnabled;
        List<Product> lines = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Product product : data.sellingProducts) {
            Product line = product.deepCopy();
            BigDecimal price = product.getSdkProduct().getSellPrice() == null ? BigDecimal.ZERO : product.getSdkProduct().getSellPrice();
            if (discounted) {
                price = price.multiply(data.customerDiscount).divide(MoneyFormatter.DEFAULT_DISCOUNT);
            }
            line.setSellPrice(StringUtil.scaleAmount(price));
            total = total.add(line.getAmount());
            lines.add(line);
        }
        BigDecimal amount = StringUtil.scaleAmount(total);
        data.amount = amount;
        data.calculateResult = new CalculateResult(BigDecimal.ZERO, BigDecimal.ZERO, amount.subtract(total));
        recalculatedProducts = lines;
    }

    /** The lines as the last recalculate priced them; null before any. */
    public List<Product> getRecalculatedProducts() {
        return recalculatedProducts;
    }
}
