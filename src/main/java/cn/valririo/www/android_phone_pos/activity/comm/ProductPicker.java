package cn.valririo.www.android_phone_pos.activity.comm;

import cn.valririo.www.mo.Product;
import sales.product.ProductSelectCallback;

/**
 * Takes a product the cashier picked through the checks it needs (a price, its tags) and hands it
 * to the product handler.
 */
public interface ProductPicker {

    void setProductHandler(ProductSelectCallback productHandler);

    void selectProduct(Product product);
}
