/*
 * Hosts a camera barcode scanner beside a quick shopping cart list on the main screen. Each
 * accepted scan beeps, is turned into an InputEvent posted on the Otto bus, and is followed one
 * second later by scheduleDelayedScan re-arming the view. RefreshEvents from the bus are passed on
 * to the cart list. Views are looked up through findCachedView, and its map is emptied in
 * onDestroyView so a rebuilt view tree never gets stale views. onViewCreated must run before bus
 * events or activity results arrive, because it sets the lateinit cart list.
 */
package cn.valririo.www.android_phone_pos.activity.main

import ac.b_2
import ac.c_2
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import cn.valririo.www.android_phone_pos.base.BaseFragment
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.InputEvent
import cn.valririo.www.otto.RefreshEvent
import cn.valririo.www.util.ClickThrottle
import com.google.zxing.ResultPoint
import com.google.zxing.client.android.BeepManager
import com.journeyapps.barcodescanner.MLCompoundBarcodeView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import shoppingcar.QuickShoppingCarList
import com.squareup.otto.Subscribe

class MainScanFragment : BaseFragment() {

    /**
     * Created in onViewCreated and null until then, so the scan callback calls it with a safe
     * call.
     */
    private var beepManager: BeepManager? = null

    /**闪光灯状态 */
    private var torchOn = false


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The status bar color set here is swapped back in onDestroyView.
        ClickThrottle.setStatusBarColor(requireActivity(), R.color.check_scan_bg)
        rootView = inflater.inflate(R.layout.activity_main_scan, container, false)

        // Registers this fragment on the bus so that onCaculateEvent receives RefreshEvents.
        registerBus()

        return rootView
    }

    override fun onDestroyView() {
        ClickThrottle.setStatusBarColor(requireActivity(), deadline.statebutton.R.color.colorPrimaryDark)
        super.onDestroyView()

        // Emptied after the view is gone, so findCachedView looks views up again in the next view
        // tree.
        clearViewCache()
    }


    override fun onPause() {
        (findCachedView(R.id.barcode_v) as MLCompoundBarcodeView).e()
        super.onPause()
    }

    override fun onResume() {
        (findCachedView(R.id.barcode_v) as MLCompoundBarcodeView).g()
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        quickShoppingCarList = MainScanShoppingCarList(activity, rootView!!)
        quickShoppingCarList.onCreate(savedInstanceState)


        // 打开或关闭闪光灯
        (findCachedView(R.id.right_iv) as ImageView).setOnClickListener {
            // torchOn starts false, so the first tap calls i() and the second calls h(). The flag
            // only counts taps and is never read back from the camera.
            if (torchOn) {
                (findCachedView(R.id.barcode_v) as MLCompoundBarcodeView).h()
            } else {
                (findCachedView(R.id.barcode_v) as MLCompoundBarcodeView).i()
            }
            torchOn = !torchOn
        }

        // 后退
        (findCachedView(R.id.left_iv) as ImageView).setOnClickListener {
            activity?.onBackPressed()
        }

        quickShoppingCarList.initViews()

        setupCamera()

        beepManager = BeepManager(requireActivity())

        val barcodeView = findCachedView(R.id.barcode_v) as MLCompoundBarcodeView
        // This same callback object is registered again by scheduleDelayedScan after each accepted
        // scan.
        barcodeView.b(barcodeCallback)
    }

    private fun setupCamera() {
        // Settings are only touched when more than one camera is reported. The settings object is
        // read, set to 0 through k when b() is not 0, and assigned back to the view.
        if (ClickThrottle.getCameraCount() > 1) {
            val barcodeRes = R.id.barcode_v
            val cameraSettings = (findCachedView(barcodeRes) as MLCompoundBarcodeView).barcodeView.cameraSettings
            if (cameraSettings.b() != 0) {
                cameraSettings.k(0)
            }
            if ((findCachedView(barcodeRes) as MLCompoundBarcodeView).barcodeView.t()) {
                (findCachedView(barcodeRes) as MLCompoundBarcodeView).e()
            }
            (findCachedView(barcodeRes) as MLCompoundBarcodeView).barcodeView.cameraSettings = cameraSettings
        }
    }

    private val barcodeCallback = object : b_2 {
        // One timestamp shared by every scan; it starts at 0, so the first scan always passes.
        private var lastScanTime: Long = 0

        override fun b(barcodeResult: c_2) {
            val currentTime = System.currentTimeMillis()

            // Drops scans within one second of the last accepted one. If a scan is accepted at
            // 5000 ms, a scan at 5800 ms is ignored (800 is not over 1000), and one at 6001 ms
            // passes.
            if (currentTime - lastScanTime > 1000L) {
                lastScanTime = currentTime

                (findCachedView(R.id.barcode_v) as MLCompoundBarcodeView?)?.e()
                beepManager?.playBeepSoundAndVibrate()

                val inputEvent = InputEvent()
                inputEvent.setType(0)
                // A null text becomes an empty string, so the event always carries non-null data.
                inputEvent.setData(barcodeResult.e()?.trim()?.toString() ?: "")
                BusProvider.getInstance().post(inputEvent)

                scheduleDelayedScan(1000)
            }
        }

        override fun a(list: List<ResultPoint>) {

        }
    }

    /**
     * The timer waits delayMillis off the main thread and then delivers on the main thread. Only
     * when isActive() returns true does it re-register the callback and call g() on the view.
     */
    @SuppressLint("CheckResult")
    private fun scheduleDelayedScan(delayMillis: Int) {
        Observable
            .timer(delayMillis.toLong(), TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                if(isActive()) {
                    val barcodeView = findCachedView(R.id.barcode_v) as MLCompoundBarcodeView
                    barcodeView.b(barcodeCallback)
                    barcodeView.g()
                }
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        quickShoppingCarList.onActivityResult(requestCode, resultCode, data)
    }

    @Subscribe
    fun onCaculateEvent(event: RefreshEvent) {
        quickShoppingCarList.onCaculateEvent(event)
    }

    // ----------------缓存视图----------------
    private val viewCache = mutableMapOf<Int, View>()

    companion object {
        @JvmStatic
        fun newInstance(): MainScanFragment {
            return MainScanFragment()
        }
    }

    // 加购物车列表
    private lateinit var quickShoppingCarList: QuickShoppingCarList

    /**
     * Only non-null lookups are cached. When there is no view yet, getView() is null and the
     * method returns null without caching, so a later call tries again.
     */
    fun findCachedView(resId: Int): View? {
        var view = viewCache[resId]

        if (view == null) {
            view = getView()?.findViewById<View>(resId)
            view?.run {
                viewCache[resId] = view
            }
        }


        return view
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
