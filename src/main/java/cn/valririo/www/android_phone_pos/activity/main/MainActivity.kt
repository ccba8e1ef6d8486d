package cn.valririo.www.android_phone_pos.activity.main

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import app.session.AppSession
import cn.valririo.www.android_phone_pos.activity.comm.CartController
import cn.valririo.www.android_phone_pos.base.BaseActivity
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.mo.Product
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.InputEvent
import cn.valririo.www.otto.RefreshEvent
import com.squareup.otto.Subscribe
import dao.ProductManager
import shoppingcar.QuickShoppingCarList

/**
 * The sales main screen, here its camera scan page (MainScanFragment): a scanned code (bus
 * InputEvent of type 0) puts the product with that barcode in the cart, and the cart popup's
 * result (an order made) empties the cart.
 */
class MainActivity : BaseActivity() {

    private lateinit var cartController: CartController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = R.id.content_fl
        setContentView(container)
        cartController = CartController.create(this)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.content_fl, MainScanFragment.newInstance()).commitNow()
        }
        BusProvider.getInstance().register(this)
    }

    override fun onDestroy() {
        BusProvider.getInstance().unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun onInputEvent(event: InputEvent) {
        if (event.type != 0 || event.data.isNullOrEmpty()) return
        val cursor = ProductManager.getInstance().searchByKeyword(event.data, true, AppSession.getSearchOption(), null, 0, true, false)
        val sdkProduct = ProductManager.getInstance().readProducts(cursor, false).firstOrNull()
        if (sdkProduct == null) {
            showToast(getString(R.string.barcode_product_not_found, event.data))
            return
        }
        cartController.addProduct(Product(sdkProduct, AppSession.getDefaultQty(sdkProduct)))
    }

    /** Also called by the cart bar: an order made from the cart (resultCode its code) empties it. */
    @Deprecated("Deprecated in Java")
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == QuickShoppingCarList.REQUEST_CART && resultCode > 0) {
            AppSession.productCache.cartItems.clear()
            BusProvider.getInstance().post(RefreshEvent())
        }
    }

    /** The cart bar showed the cart anew; this screen shows no cart of its own. */
    fun refreshShoppingCar() {
    }
}
