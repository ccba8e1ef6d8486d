/*
 * Runs a camera barcode scanner beside a list of the rows already checked by the current
 * participant in the current plan. An accepted scan beeps, sends its trimmed text to
 * CheckingModeActivity.onBarcodeScanned and schedules resumeScanning one second later. Scans are
 * accepted at most once per second. The checked list comes from one of two queries chosen by the
 * activity's checkMode, first in onViewCreated and again in each onCalculateEvent. Tapping a row
 * either adds its product or opens its batch. Scanner calls in onPause, onResume and
 * setUserVisibleHint depend on the visibleToUser flag, and the scanning and framingRectSet flags
 * persist across these callbacks.
 */
package cn.valririo.www.android_phone_pos.activity.newCheck.newDesign.checkMode

import scanner.FrameSize
import scanner.ScanCallback
import scanner.ScanResult

import android.database.Cursor
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView

import app.dao.DbHelper
import dao.ProductBatchDao
import app.dao.ProductCkRepository
import app.location.ActivityNavigator

import cn.valririo.www.android_phone_pos.activity.newCheck.multiCheck.ProductCheckCursorAdapter
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.util.ClickThrottle
import cn.valririo.www.util.ListUtils

import com.google.zxing.ResultPoint
import com.google.zxing.client.android.BeepManager
import com.journeyapps.barcodescanner.MLCompoundBarcodeView

import logging.Logger

import checking.StockTakingSession

import ui.ViewIds

class CameraCheckFragment : BaseCheckingFragment() {
    /**
     * Maps a view id to the view found for it; cleared in onDestroyView so views from an old view
     * tree are not reused.
     */
    val viewCache = mutableMapOf<Int, View>()
    private var handler: Handler? = null
    private var beepManager: BeepManager? = null
    /**
     * Flipped by each toggleScanning call, and read by pauseScanIfActive to decide whether to call
     * h().
     */
    private var scanning = false
    private var checkedAdapter: ProductCheckCursorAdapter? = null
    private var checkedCursor: Cursor? = null
    private val checkDataSource: ProductCkRepository = ProductCkRepository.getInstance()
    private var visibleToUser = false
    /**
     * Set after the first time the framing size is applied, so later visibility changes do not
     * apply it again.
     */
    private var framingRectSet = false

    private val barcodeCallback = object : ScanCallback {
        // Time in milliseconds of the last accepted scan; it starts at 0, so the first scan is
        // always accepted.
        private var lastScanTime = 0L

        override fun onScanResult(result: ScanResult) {
            // Results that arrive after the fragment is no longer active are dropped.
            if (!isFragmentActive()) {
                return
            }
            val currentTime = System.currentTimeMillis()
            // Scans within one second of the last accepted one are ignored: after a scan at 5000
            // ms, one at 5800 ms is dropped and one at 6001 ms is accepted.
            if (currentTime - lastScanTime <= 1000) {
                return
            }
            lastScanTime = currentTime
            val barcodeView = this@CameraCheckFragment.getCachedView(ViewIds.barcode_v) as MLCompoundBarcodeView?
            barcodeView?.e()
            beepManager?.playBeepSoundAndVibrate()
            // Only non-null text is passed on, trimmed of surrounding whitespace; the beep and the
            // delayed restart happen even when the text is null.
            if (result.text != null) {
                val code = result.text.trim()
                (this@CameraCheckFragment.requireActivity() as? CheckingModeActivity)?.onBarcodeScanned(code)
                Logger.logWithTag("chl", "keyCOde === $code")
            }
            // Scanning is resumed one second later through resumeScanning.
            postScanDelayed(1000)
        }

        override fun onResultPoints(resultPoints: List<ResultPoint>) {
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): CameraCheckFragment {
            return CameraCheckFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragemnt_camera_check, container, false)
        return rootView!!
    }

    override fun onDestroy() {
        // Pending handler messages are removed and the checked-list cursor is closed before the
        // fragment is destroyed.
        handler?.removeCallbacksAndMessages(null)
        DbHelper.closeCursor(checkedCursor)
        super.onDestroy()
    }

    override fun onPause() {
        // Scanner calls here and in onResume run only while this page was last reported visible
        // through setUserVisibleHint, and only once the scanner view can be found.
        if (visibleToUser && getCachedView(ViewIds.barcode_v) != null) {
            (getCachedView(ViewIds.barcode_v) as MLCompoundBarcodeView).e()
        }
        super.onPause()
    }

    override fun onResume() {
        if (visibleToUser && getCachedView(ViewIds.barcode_v) != null) {
            (getCachedView(ViewIds.barcode_v) as MLCompoundBarcodeView).g()
        }
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The beep manager is created before the callback is passed to the scanner view, so
        // onScanResult can use it.
        beepManager = BeepManager(activity)
        (getCachedView(ViewIds.barcode_v) as MLCompoundBarcodeView).b(barcodeCallback)
        (getCachedView(ViewIds.checked_ls) as ListView).setOnItemClickListener { _, itemView, _, id ->
            val sdkProductCKList = checkDataSource.queryProductCKs("id=?", arrayOf(id.toString()))
            // The row id is matched against the id column of the checked records; if no record is
            // found, the tap does nothing.
            if (!ListUtils.isNotEmpty(sdkProductCKList)) {
                return@setOnItemClickListener
            }
            // The batch number is read from the row's view tag; a missing or empty tag adds the
            // product itself to the check.
            val batchNo = itemView.getTag(R.id.batch_no) as? String
            if (batchNo.isNullOrEmpty()) {
                (activity as CheckingModeActivity).addProduct(sdkProductCKList[0].sdkProduct, true)
            } else {
                val product = sdkProductCKList[0].convertToProduct()
                // The batch is looked up by product uid and batch number; the first match opens
                // the batch screen with -1 and the activity's checkMode, and no match shows an
                // error message.
                val productBatchList = ProductBatchDao.getInstance()
                    .query("productUid=? AND batchNo=?", arrayOf(product.sdkProduct.uid.toString(), batchNo))
                if (productBatchList.isNotEmpty()) {
                    ActivityNavigator.openProductBatch(activity, product, -1, productBatchList[0], (activity as CheckingModeActivity).checkMode)
                } else {
                    showMessageText(getString(R.string.product_batch_error))
                }
            }
        }
        // Mode 1 uses queryCheckedCursor and every other mode uses the default query. Both are
        // limited to the current plan and participant. A cursor from an earlier view is closed.
        DbHelper.closeCursor(checkedCursor)
        checkedCursor = (activity as CheckingModeActivity).let {
            if (it.checkMode == 1) {
                checkDataSource.queryCheckedCursor(
                    "pc.planUid=? AND pc.participantUid=?",
                    arrayOf(StockTakingSession.currentPlan.uid.toString(), StockTakingSession.getParticipantUid().toString())
                )
            } else {
                checkDataSource.queryCheckedCursorDefault(
                    "pc.planUid=? AND pc.participantUid=?",
                    arrayOf(StockTakingSession.currentPlan.uid.toString(), StockTakingSession.getParticipantUid().toString())
                )
            }
        }
        // The adapter is given the same checkMode that chose the query, so rows are shown to match
        // it.
        checkedAdapter = ProductCheckCursorAdapter(activity, checkedCursor, false)
        checkedAdapter?.setCheckMode((activity as CheckingModeActivity).checkMode)
        (getCachedView(ViewIds.checked_ls) as ListView).adapter = checkedAdapter
        ClickThrottle.resizeView(getCachedView(ViewIds.barcode_v) as MLCompoundBarcodeView, 0, false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Logger.log("CameraCheckFragment setUserVisibleHint:$isVisibleToUser")
        this.visibleToUser = isVisibleToUser
        if (getCachedView(ViewIds.barcode_v) != null) {
            if (isVisibleToUser) {
                // The framing size is the scan_rect_iv image size minus 4 in each dimension; an
                // image of 300 by 200 gives a frame of 296 by 196.
                if (!framingRectSet) {
                    val scanRect = FrameSize(
                        (getCachedView(ViewIds.scan_rect_iv) as ImageView).width - 4,
                        (getCachedView(ViewIds.scan_rect_iv) as ImageView).height - 4
                    )
                    (getCachedView(ViewIds.barcode_v) as MLCompoundBarcodeView).barcodeView.setFramingRectSize(scanRect)
                    framingRectSet = true
                }
                (getCachedView(ViewIds.barcode_v) as MLCompoundBarcodeView).g()
                onCalculateEvent()
            } else {
                (getCachedView(ViewIds.barcode_v) as MLCompoundBarcodeView).e()
                // On hiding, the scanner is also paused when the scanning flag is set.
                pauseScanIfActive()
            }
        }
    }

    override fun onCalculateEvent() {
        // The query is the same one used in onViewCreated, chosen by checkMode and limited to the
        // current plan and participant.
        checkedCursor = (activity as CheckingModeActivity).let {
            if (it.checkMode == 1) {
                checkDataSource.queryCheckedCursor(
                    "pc.planUid=? AND pc.participantUid=?",
                    arrayOf(StockTakingSession.currentPlan.uid.toString(), StockTakingSession.getParticipantUid().toString())
                )
            } else {
                checkDataSource.queryCheckedCursorDefault(
                    "pc.planUid=? AND pc.participantUid=?",
                    arrayOf(StockTakingSession.currentPlan.uid.toString(), StockTakingSession.getParticipantUid().toString())
                )
            }
        }
        // The adapter is given the new cursor and the list scrolls back to its first row.
        checkedAdapter?.changeCursor(checkedCursor)
        (getCachedView(ViewIds.checked_ls) as ListView).setSelection(0)
    }

    /** 恢复扫描 */
    private fun resumeScanning() {
        if (isFragmentActive()) {
            (getCachedView(ViewIds.barcode_v) as MLCompoundBarcodeView).b(barcodeCallback)
            // g() is only called when the fragment is resumed; otherwise only the callback is
            // passed to b() again.
            if (resumed) {
                (getCachedView(ViewIds.barcode_v) as MLCompoundBarcodeView).g()
            }
        }
    }

    /** 延迟重启扫描 */
    private fun postScanDelayed(delay: Int) {
        (getCachedView(ViewIds.barcode_v) as MLCompoundBarcodeView).postDelayed({
            resumeScanning()
        }, delay.toLong())
    }

    /** 暂停当前扫描 */
    private fun pauseScanIfActive() {
        if (scanning) {
            (getCachedView(ViewIds.barcode_v) as MLCompoundBarcodeView).h()
        }
    }

    /** 切换扫描状态 */
    fun toggleScanning() {
        // Calls h() when the flag is set and i() otherwise, then inverts the flag.
        if (scanning) {
            (getCachedView(ViewIds.barcode_v) as MLCompoundBarcodeView).h()
        } else {
            (getCachedView(ViewIds.barcode_v) as MLCompoundBarcodeView).i()
        }
        scanning = !scanning
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed view tree, so the cache is emptied.
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view for an id, or finds it in the current view and caches it; it returns
     * null when no view exists yet and nothing is cached.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache[id] == null) {
            view?.findViewById<View>(id)?.let { view ->
                viewCache[id] = view
                return view
            }
        }
        return viewCache[id]
    }
}
