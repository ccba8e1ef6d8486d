package cn.valririo.www.android_phone_pos.activity.newCheck.newDesign.checkMode

import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.dao.ProductCkRepository
import app.location.ActivityNavigator
import app.session.AppSession
import checking.StockTakingSession
import cn.valririo.www.android_phone_pos.activity.main.PopProductSelectActivity
import cn.valririo.www.android_phone_pos.base.BaseActivity
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.mo.Product
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.InputEvent
import cn.valririo.www.vo.SdkProduct
import com.squareup.otto.Subscribe
import dao.ProductManager
import java.math.BigDecimal

/**
 * The counting screen of the session's plan (StockTakingSession.currentPlan): its pages (by
 * brand, by tag, camera, RFID and scanner lists) in a pager, and the "hide zero stock" switch they
 * follow. Products are counted one at a time into the plan's rows under the session's
 * participant; a code read by the camera page or the scanner (InputEvent type 0) is looked up
 * first. Extra "checkMode": 1 counts products kept in batches by batch.
 */
class CheckingModeActivity : BaseActivity() {

    /** 1: the lists show the counted batches and a batch row opens its count; 0: by product. */
    var checkMode = 0

    private lateinit var hideZeroStockCb: CheckBox

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checking_mode)
        checkMode = intent.getIntExtra("checkMode", 0)
        hideZeroStockCb = findViewById(R.id.hide_zero_stock_cb)
        hideZeroStockCb.setOnCheckedChangeListener { _, checked ->
            pages().forEach { it.onHideZeroStockChanged(checked) }
        }
        findViewById<ViewPager>(R.id.check_vp).adapter =
            object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {
                override fun getCount(): Int = 5

                override fun getItem(position: Int): Fragment {
                    val page: BaseCheckingFragment = when (position) {
                        0 -> BrandCheckFragment.newInstance()
                        1 -> TagCheckFragment.newInstance()
                        2 -> CameraCheckFragment.newInstance()
                        3 -> RfidCheckFragment.newInstance()
                        else -> ScannerCheckFragment.newInstance()
                    }
                    page.onHideZeroStockChanged(hideZeroStockCb.isChecked)
                    return page
                }
            }
        BusProvider.getInstance().register(this)
    }

    override fun onDestroy() {
        BusProvider.getInstance().unregister(this)
        super.onDestroy()
    }

    /** The pages created so far. */
    private fun pages(): List<BaseCheckingFragment> =
        supportFragmentManager.fragments.filterIsInstance<BaseCheckingFragment>()

    /** Counts one of [product] (a row tapped, [fromList], or a code read) and shows the new counts. */
    fun addProduct(product: SdkProduct, fromList: Boolean) {
        val total = ProductCkRepository.addQuantity(
            StockTakingSession.currentPlan.uid, StockTakingSession.getParticipantUid(), product, BigDecimal.ONE
        )
        showToast(getString(R.string.check_product_counted, product.name, total.toPlainString()))
        onCountsChanged()
    }

    fun getActualProduct(product: SdkProduct, fromList: Boolean) {
        addProduct(product, fromList)
    }

    /** A code read: its product is counted; several products with the code are picked from first. */
    fun onBarcodeScanned(code: String) {
        val cursor = ProductManager.searchCursor(code, 0, 100, AppSession.ProductCacheEntry.DEFAULT) ?: return
        cursor.use {
            when (it.count) {
                0 -> showToast(getString(R.string.barcode_product_not_found, code))
                1 -> {
                    it.moveToFirst()
                    addProduct(ProductManager.fromCursor(it).sdkProduct, false)
                }
                else -> ActivityNavigator.startProductSearch(
                    this, Intent(this, PopProductSelectActivity::class.java)
                        .putExtra("searchType", 1).putExtra("preBarcode", code).putExtra("target", 2)
                )
            }
        }
    }

    @Subscribe
    fun onInputEvent(event: InputEvent) {
        if (event.type == 0) {
            onBarcodeScanned(event.data)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK || data == null) {
            return
        }
        when (requestCode) {
            ActivityNavigator.REQUEST_PRODUCT_SEARCH ->
                addProduct(data.getSerializableExtra("chooseProduct") as SdkProduct, false)
            ActivityNavigator.REQUEST_PRODUCT_BATCH -> {
                val product = data.getSerializableExtra("product") as Product
                ProductCkRepository.saveBatchCount(
                    StockTakingSession.currentPlan.uid, StockTakingSession.getParticipantUid(), product.sdkProduct,
                    data.getStringExtra("batchNo")!!, product.qty
                )
                onCountsChanged()
            }
        }
    }

    private fun onCountsChanged() {
        pages().filter { it.isFragmentActive() }.forEach { it.onCalculateEvent() }
    }
}
