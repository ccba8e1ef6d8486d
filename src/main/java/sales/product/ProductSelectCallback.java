package sales.product;

import cn.valririo.www.mo.Product;

/**
 * A link of the product selection chain that may also end it: the caller's own handler is one,
 * with nothing to intercept.
 */
public abstract class ProductSelectCallback extends ProductCallback {

    @Override
    public void intercept(Product product) {
    }
}
