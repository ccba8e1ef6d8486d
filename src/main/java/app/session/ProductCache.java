package app.session;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.mo.Product;
import cn.valririo.www.vo.SdkProduct;

/**
 * The cart of the current sale, as product lists show it, and the stock check they make.
 */
public class ProductCache {

    /** One line of the cart: its main product. */
    public static class CartItem {
        private final Product mainProduct;

        public CartItem(Product mainProduct) {
            this.mainProduct = mainProduct;
        }

        public Product getMainProduct() {
            return mainProduct;
        }
    }

    private final List<CartItem> cartItems = new ArrayList<>();

    public List<CartItem> getCartItems() {
        return cartItems;
    }

    /** A product without stock keeping always has enough; another needs qty in stock. */
    public boolean hasEnoughStock(SdkProduct sdkProduct, BigDecimal qty) {
        if (sdkProduct.getNoStock() == 1) {
            return true;
        }
        BigDecimal stock = sdkProduct.getStock() == null ? BigDecimal.ZERO : sdkProduct.getStock();
        return stock.compareTo(qty) >= 0;
    }
}
