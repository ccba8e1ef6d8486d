package cn.valririo.www.android_phone_pos.activity.comm;

import app.session.AppSession;
import app.session.ProductCache;
import cn.valririo.www.android_phone_pos.base.BaseActivity;
import cn.valririo.www.mo.Product;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.RefreshEvent;
import sales.product.ProductSelectCallback;
import sales.product.ProductSelector;

/**
 * Adds products to the current sale's cart (AppSession.productCache) through the product checks
 * (a price for a current-price product, tags to choose) of the screen it is made for, and tells
 * the screens the cart changed (RefreshEvent).
 */
public class CartController {

    private final ProductPicker picker;

    private CartController(BaseActivity activity) {
        picker = new ProductSelector(activity);
        picker.setProductHandler(new ProductSelectCallback() {
            @Override
            public void handle(Product product) {
                AppSession.productCache.getCartItems().add(new ProductCache.CartItem(product));
                BusProvider.getInstance().post(new RefreshEvent());
            }
        });
    }

    public static CartController create(BaseActivity activity) {
        return new CartController(activity);
    }

    /**
     * Puts product in the cart, or first opens the screen it still needs; that screen's result
     * comes back to the activity, which hands the completed product here again.
     */
    public void addProduct(Product product) {
        picker.selectProduct(product);
    }
}
