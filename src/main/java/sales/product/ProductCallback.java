package sales.product;

import cn.valririo.www.mo.Product;

/**
 * A link of the product selection chain: handle passes the product to next, or stops it and
 * intercepts it (opens the screen that completes it).
 */
public abstract class ProductCallback {

    protected ProductSelectCallback next;

    public void setNext(ProductSelectCallback next) {
        this.next = next;
    }

    public abstract void handle(Product product);

    public abstract void intercept(Product product);
}
