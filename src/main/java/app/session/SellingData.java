package app.session;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.mo.Product;
import cn.valririo.www.util.MoneyFormatter;
import cn.valririo.www.vo.SdkCurrentPrice;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkProduct;
import dao.ProductManager;

/**
 * The sale being made at the gate: its cart lines, the condition the product searches of the sale
 * add (null: none) and the current prices entered for it; the member it is for, with the member's
 * discount and how many discounted purchases the member has left; and what SellingSession's last
 * recalculation made of the cart.
 */
public class SellingData {

    /** The cart: one Product per line. */
    public static class Cart {
        public final List<Product> list = new ArrayList<>();
    }

    public final Cart cart = new Cart();

    public String filter;

    public final List<SdkCurrentPrice> priceChanges = new ArrayList<>();

    /** The lines being sold: the cart's own list. */
    public final List<Product> sellingProducts = cart.list;

    /** The lines at the prices of the last recalculation. */
    public final List<Product> calculatedProducts = new ArrayList<>();

    /** What the sale comes to (last recalculation). */
    public BigDecimal amount = BigDecimal.ZERO;

    public CalculateResult calculateResult = new CalculateResult(BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO);

    /** The member the sale is for; null for none. */
    public SdkCustomer sdkCustomer;

    /** How many more purchases get the member's discount. */
    public int discountTimes;

    /** The discount applied to the sale, percent of the price (100: none). */
    public BigDecimal customerDiscount = MoneyFormatter.DEFAULT_DISCOUNT;

    public boolean customerDiscountEnabled;

    /** The line at index takes the quantity of product. */
    public void updateQuantity(Product product, int index) {
        cart.list.get(index).setQty(product.getQty());
    }

    public void removeAt(int index) {
        cart.list.remove(index);
    }

    /** The first cart line of the product with this uid; null when the cart has none. */
    public Product getProductByUid(long uid) {
        for (Product product : cart.list) {
            if (product.getSdkProduct().getUid() == uid) {
                return product;
            }
        }
        return null;
    }

    /** Whether the product with this uid is still in the shop's products. */
    public boolean containsProduct(long uid) {
        return ProductManager.getInstance().getProductByUid(uid) != null;
    }

    /**
     * The cart lines of this product take it as it now stands in the database, keeping their
     * quantities; lines of a product gone from the database are removed.
     */
    public void refreshProduct(SdkProduct sdkProduct) {
        SdkProduct fresh = ProductManager.getInstance().getProductByUid(sdkProduct.getUid());
        for (int i = cart.list.size() - 1; i >= 0; i--) {
            Product line = cart.list.get(i);
            if (line.getSdkProduct().getUid() != sdkProduct.getUid()) {
                continue;
            }
            if (fresh == null) {
                cart.list.remove(i);
            } else {
                cart.list.set(i, new Product(fresh, line.getQty()));
            }
        }
    }
}
