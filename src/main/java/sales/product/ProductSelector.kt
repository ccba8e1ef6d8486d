/*
 * Runs each selected product through a chain of handlers. productCallback stops current-price
 * products that still need a price and opens price input. productSelectCallback stops products
 * whose tagHas2Select() is true and opens tag selection. All other products reach the handler
 * given to setProductHandler, which links the chain and so must run before selectProduct.
 */
package sales.product

import app.location.ActivityNavigator
import app.session.AppSession
import cn.valririo.www.android_phone_pos.activity.comm.ProductPicker
import cn.valririo.www.android_phone_pos.base.BaseActivity
import cn.valririo.www.mo.Product

/**
 * 商品选择器
 */
class ProductSelector(private val activity: BaseActivity) : ProductPicker {

    private val productCallback = object : ProductCallback() {
        override fun intercept(product: Product) {
            ActivityNavigator.showCurrentPriceInput(activity, product)
        }

        override fun handle(product: Product) {
            val sp = product.sdkProduct

            // Pass on to the next handler unless a current-price product still needs its price
            if (!sp.isCurrentProduct || AppSession.skipCurrentPriceInput(sp)) {
                next.handle(product)
                return
            }

            intercept(product)
        }
    }

    private val productSelectCallback = object : ProductSelectCallback() {
        override fun handle(product: Product) {

            if (product.tagHas2Select()) {
                intercept(product)
            } else {
                next.handle(product)
            }
        }

        override fun intercept(product: Product?) {
            ActivityNavigator.showProductTagSelect(activity, product)
        }
    }

    /**
     * Order is fixed: price check, then tag selection, then the given handler.
     */
    override fun setProductHandler(productHandler: ProductSelectCallback) {
        this.productCallback.setNext(productSelectCallback)
        productSelectCallback.setNext(productHandler)
    }

    override fun selectProduct(product: Product) {
        // Sets 1 when ignoreMergeOrSplit() is true and 0 otherwise, before the chain runs.
        product.setDisableMergeAndSplit(if (product.sdkProduct.ignoreMergeOrSplit()) 1 else 0)
        productCallback.handle(product)
    }
}
