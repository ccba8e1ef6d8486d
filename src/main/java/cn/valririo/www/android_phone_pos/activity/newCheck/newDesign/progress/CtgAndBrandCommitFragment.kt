/*
 * Shows the closing summary of a stock-taking plan held in StockTakingSession and lets the user
 * commit or audit it, either directly or as a zero commit where unchecked items are sent with
 * operate type 2. On view creation it fills productCounts for the summary list and, for five plan
 * types, pages through sold tickets behind a loading dialog. The buttons only open confirm screens
 * through ActivityNavigator. Their results reach onActivityResult, which runs commitWithPrint and
 * then commitPlan; commitPlan builds an SdkStockTaking with buildTaking and hands it to
 * StockTakingUploader under a tag. The answer arrives in the @Subscribe method onHttpRespond,
 * filtered by that tag, and on success local stock is updated, a print job is optionally queued,
 * the cache is cleared and ProgressActivity is told the check is finished.
 */
package cn.valririo.www.android_phone_pos.activity.newCheck.newDesign.progress

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import api.TaskDetailApi
import app.dao2.ProductAreaStockDao
import cn.garravan.valririo.sync.entity.SyncStockTakingPlan
import cn.valririo.www.android_phone_pos.activity.comm.LoadingDialog
import cn.valririo.www.android_phone_pos.activity.comm.NetWarningDialogFragment
import cn.valririo.www.android_phone_pos.activity.comm.WarningDialogFragment
import cn.valririo.www.android_phone_pos.base.BaseActivity
import cn.valririo.www.android_phone_pos.base.BaseDialogFragment
import cn.valririo.www.android_phone_pos.base.BaseFragment
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.hardware.printer.oject.PrintTicketData
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.http.vo.GetStocktakingTaskDetailRequestModel
import cn.valririo.www.mo.Product
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.LoadingEvent
import cn.valririo.www.util.AppSettings
import cn.valririo.www.util.DateFormatter
import cn.valririo.www.util.ListUtils
import cn.valririo.www.util.StringUtil
import cn.valririo.www.vo.SdkStockTaking
import cn.valririo.www.vo.SdkStockTakingItem
import cn.valririo.www.vo.TicketSimpleInfoForStockTakingResult
import com.squareup.otto.Subscribe
import common.AppPreferences
import common.NetworkStatus
import app.dao.ProductCkRepository
import dao.ProductManager
import app.dao.SellAdjustRepository
import app.dao.TicketInfoCache
import app.dao.TicketItemStockTakingTable
import executor.BackgroundExecutor
import kotlinx.android.synthetic.main.fragment_ctg_and_brand_commit.*
import logging.Logger
import app.location.ActivityNavigator
import app.location.ColorRes
import app.session.AppConfig
import app.session.AppSession
import app.session.PrintManager
import statistics.CountCalculator
import stock.BatchStockHelper
import stock.StockTakingUploader
import stocktaking.StockTakingCache
import checking.StockTakingSession
import task.LoadingHelper
import java.math.BigDecimal
import java.sql.Timestamp
import java.util.LinkedList

/**
 * Acts as the click listener for all three footer buttons, so one onClick checks permissions
 * before dispatching on the view id.
 */
class CtgAndBrandCommitFragment : BaseFragment(), View.OnClickListener {

    /**
     * Set through setMode before onViewCreated runs; 1 shows the cancel panel with cancel_btn, any
     * other value shows the commit footer.
     */
    private var mode = 0
    /**
     * When true the summary list has more rows and the uploaded taking gets operateType 1,
     * otherwise 2; it is true unless audit levels are enabled, in which case a single permission
     * check decides it.
     */
    private var isSpecialMode = false
    private var loadingDialog: LoadingDialog? = null
    /**
     * Copied from the confirm screen's "checked" extra and read in onHttpRespond after a
     * successful upload to decide whether a print job is queued.
     */
    private var printAfterCommit = false
    /**
     * Set by whichever commit button was pressed last; buildTaking uses it to fetch zero-stock
     * items and choose the quantity rules, and onHttpRespond passes it to the batch stock update.
     */
    private var zeroCommit = false
    /**
     * Six counters read by list position: index 0 feeds the title row and index 5 the
     * sold-products row, which loadCheckTasks overwrites after the last ticket page. The special
     * layout shows all six; the normal layout shows only 0, 1, 4 and 5.
     */
    private var productCounts = longArrayOf(0, 0, 0, 0, 0, 0)
    /**
     * Both flags default to true and are only narrowed when audit levels are enabled; commitPlan
     * and buildTaking read them to pick the operate type and the audit fields.
     */
    private var hasCommitAuth = true
    private var hasAuditAuth = true  // 审核权限

    /**
     * Paging cursor for loadCheckTasks: pageIndex is the next page to request and fetchedCount the
     * number of tickets saved so far; loadPlanProducts resets both.
     */
    private var fetchedCount = 0
    private var pageIndex = 1
    /**
     * A page holding exactly this many tickets is what allows loadCheckTasks to request another
     * page.
     */
    private val pageSize = 100

    private val productManager: ProductManager =
        ProductManager.getInstance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_ctg_and_brand_commit, container, false)
        setupRootView()

        // Defaults to the special layout; with audit levels on, the first permission check
        // replaces that default.
        isSpecialMode = true
        if (AppSettings.isAuditLevelEnabled()) {
            isSpecialMode = AppSession.hasAuth(1369619075620456481L)
        }

        // Outside audit-level mode both flags stay true, so the permission guard in onClick never
        // blocks.
        if (AppSettings.isAuditLevelEnabled()) {
            hasCommitAuth = AppSession.hasAuth(1604401588414652841L)
            hasAuditAuth = AppSession.hasAuth(1604401832021562101L)
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener and adapter are attached before loadPlanProducts, so its
        // notifyDataSetChanged reaches the list.
        data_ls.onItemClickListener = itemClickListener
        data_ls.adapter = InnerAdapter()
        // Only mode 1 wires cancel_btn; every other mode wires the two commit buttons instead.
        when (mode) {
            1 -> {
                finish_bottom_rl.visibility = View.GONE
                online_stall_check_hint_tv.visibility = View.VISIBLE
                online_stall_check_ll.visibility = View.VISIBLE
                cancel_btn.setOnClickListener(this)
            }

            else -> {
                online_stall_check_hint_tv.visibility = View.GONE
                online_stall_check_ll.visibility = View.GONE
                finish_bottom_rl.visibility = View.VISIBLE
                direct_commit_btn.setOnClickListener(this)
                zero_commit_btn.setOnClickListener(this)

                // 根据权限调整 UI 文案
                if (AppSettings.isAuditLevelEnabled()) {
                    if (!hasCommitAuth && hasAuditAuth) {
                        // 只有审核权限
                        direct_commit_hint_tv.setText(R.string.direct_audit_hint)
                        zero_commit_hint_tv.text = Html.fromHtml(getString(R.string.zero_audit_hint))
                        direct_commit_btn.setText(R.string.direct_audit)
                        zero_commit_btn.setText(R.string.zero_audit)
                    } else {
                        // 有提交权限
                        zero_commit_hint_tv.text = Html.fromHtml(getString(R.string.zero_commit_hint_new))
                    }
                } else {
                    direct_commit_hint_tv.setText(R.string.direct_commit_hint)
                    zero_commit_hint_tv.text = Html.fromHtml(getString(R.string.zero_commit_hint))
                    direct_commit_btn.setText(R.string.direct_commit)
                    zero_commit_btn.setText(R.string.zero_commit)
                }

                // This permission hides the zero-commit option and its divider, leaving only the
                // direct button.
                if (AppSession.hasAuth(1604401832022021415L)) {
                    zero_commit_ll.visibility = View.GONE
                    direct_commit_dv.visibility = View.GONE
                }
            }
        }

        // Runs on every view creation, so recreating the view also restarts ticket paging for the
        // sale-related plan types.
        loadPlanProducts()
    }

    override fun onClick(v: View?) {
        // 只有提交权限或审核权限时，才能点击提交按钮
        if (!hasCommitAuth && !hasAuditAuth) {
            showToast(R.string.check_commit_auth_warning)
            return
        }

        // Each commit button only records zeroCommit and opens a confirm screen; the upload itself
        // starts later from onActivityResult.
        when (v?.id) {
            R.id.direct_commit_btn -> {
                zeroCommit = false
                val msg = if (!hasCommitAuth && hasAuditAuth) {
                    getString(R.string.check_audit_confirm)
                } else {
                    getString(R.string.check_finish_confirm)
                }
                ActivityNavigator.showCommitConfirm(this, msg)
            }

            R.id.zero_commit_btn -> {
                zeroCommit = true
                val msg = if (!hasCommitAuth && hasAuditAuth) {
                    getString(R.string.check_zero_audit_warning_first)
                } else {
                    getString(R.string.check_zero_commit_warning_first)
                }
                // Step 1 makes the confirm screen return type 1, which onActivityResult answers
                // with a second confirmation before anything is sent.
                ActivityNavigator.showZeroCommitConfirm(this, msg, 1, R.string.check_zero_commit_first_btn)
            }

            // Cancelling needs a confirmation first; the request and the closing of the activity
            // happen in DialogCallback.onConfirm.
            R.id.cancel_btn -> {
                val activity = requireActivity()
                val dialog = WarningDialogFragment.newInstance(activity.getString(R.string.cancel_check_task_warning))
                dialog.setListener(DialogCallback(dialog, activity))
                dialog.showIn(this)
            }

            else -> {}
        }
    }

    /**
     * Holds the dialog and the activity rather than this fragment; on confirm it requests the
     * current plan's task detail and, only if the server reports success, finishes the activity
     * with result code 1.
     */
    private class DialogCallback(
        private val fragment: WarningDialogFragment,
        private val activity: FragmentActivity
    ) : BaseDialogFragment.OnDialogListener {

        override fun onCancel() {}

        override fun onClose() {}

        override fun onConfirm(data: Intent?) {
            fragment.showProgress()
            val requestModel = GetStocktakingTaskDetailRequestModel(StockTakingSession.plan.uid)
            TaskDetailApi.getTaskDetail(requestModel)
                .onSuccess { responseData ->
                    fragment.hideProgress()
                    // A server-side failure shows the server's messages and a network error a
                    // generic warning; in both cases the activity stays open.
                    if (responseData.isSuccess()) {
                        activity.setResult(1)
                        activity.finish()
                    } else {
                        fragment.showToastMessage(responseData.allErrorMessage)
                    }
                }
                .onError {
                    fragment.hideProgress()
                    fragment.showToast(R.string.net_error_warning)
                }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK from the commit confirm screen is handled, so a cancelled confirmation
        // sends nothing and zeroCommit keeps its last value until the next button press.
        if (requestCode == ActivityNavigator.REQUEST_COMMIT_CONFIRM) {
            if (resultCode == Activity.RESULT_OK) {
                // Type 1 marks the end of the first zero-commit confirmation, so the second one is
                // shown with productCounts[4] put into the message and step 2; any other result
                // goes on to the commit.
                if (data != null && data.getIntExtra("type", 2) == 1) {
                    // The audit wording is used only when the user lacks commit rights but has
                    // audit rights.
                    val messageId = if (hasCommitAuth) R.string.check_zero_commit_warning_second else if (hasAuditAuth) R.string.check_zero_audit_warning_second else R.string.check_zero_commit_warning_second
                    ActivityNavigator.showZeroCommitConfirm(this, getString(messageId, productCounts[4].toInt()), 2, R.string.zero_commit)
                } else {
                    // Posted so the commit starts on the UI thread after onActivityResult has
                    // returned.
                    data_ls.post {
                        onPrintChecked(data)
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun onPrintChecked(data: Intent?) {
        // A result that arrives after the fragment stopped being active does not start a commit.
        if (!isActive()) {
            return
        }

        // "checked" defaults to true, so the commit is followed by printing unless the confirm
        // screen returns false.
        commitWithPrint(data!!.getBooleanExtra("checked", true))
    }

    private fun commitWithPrint(print: Boolean) {
        printAfterCommit = print
        // Plan type -9989 is saved through LoadingHelper under its own response tag instead of
        // commitPlan; for the other types the loading dialog only opens when commitPlan actually
        // sent a request.
        if (StockTakingSession.plan.planType == -9989) {
            LoadingHelper.saveStocktakingTask(requireActivity() as BaseActivity, false, true, tag, false)
            showLoading("${tag}SaveStocktakingTask")
        } else if (commitPlan()) {
            showLoading("$tag$TAG")
        }
    }

    private fun commitPlan(): Boolean {
        // Returns true only when a request was sent; when offline it shows the network warning and
        // returns false, so no loading dialog is opened.
        return if (NetworkStatus.isAvailable()) {
            val taking = buildTaking(StockTakingSession.plan)
            var operateType: String? = null
            val planType = StockTakingSession.plan.planType
            val isAuditLevelEnabled = AppSettings.isAuditLevelEnabled()
            // operateType stays null unless audit levels are on or the plan type is -9997, -9991
            // or -9989; then commit rights take precedence, e.g. a user with both rights gets
            // AUDIT_COMMIT and one with only audit rights gets SUBMIT.
            if (isAuditLevelEnabled || planType == -9997 || planType == -9991 || planType == -9989) {
                if (hasCommitAuth) {
                    operateType = "AUDIT_COMMIT"
                } else if (hasAuditAuth) {
                    operateType = "SUBMIT"
                }
            }
            // Two plan types go to the area upload call and all others to the general one; both
            // carry the tag that onHttpRespond filters on.
            if (planType == -9997 || planType == -9991) {
                StockTakingUploader.commitAreaStockTaking(taking, operateType, tag)
            } else {
                StockTakingUploader.commitStockTaking(taking, operateType, tag)
            }
            showTag("$tag$TAG")
            true
        } else {
            NetWarningDialogFragment.newInstance().showIn(this)
            false
        }
    }

    private fun showLoading(requestTag: String) {
        // The dialog is created with the same tag that onHttpRespond later puts on its
        // LoadingEvent, and the reference is kept so a network failure can dismiss it.
        loadingDialog = LoadingDialog.newInstance(requestTag, ColorRes.getString(R.string.check_ing))
        loadingDialog!!.showIn(this)
    }

    @Subscribe
    fun onHttpRespond(respondData: ApiRespondData<*>) {
        val respondTag = respondData.tag
        // Every ApiRespondData posted on the bus reaches this method, so anything without one of
        // this fragment's two commit tags is ignored.
        if (respondTag != "$tag$TAG" && respondTag != "${tag}SaveStocktakingTask") {
            return
        }

        if (respondData.isSuccess()) {
            val loadingEvent = LoadingEvent()
            loadingEvent.tag = respondTag
            loadingEvent.status = 1
            loadingEvent.msg = getString(R.string.checked_finish)
            BusProvider.getInstance().post(loadingEvent)
            Logger.debug("BusProvider post " + respondTag)

            val planType = StockTakingSession.plan.planType
            // Participants are looked up with the plan type as participant uid, the same key
            // buildTaking used, so only rows that were uploaded are processed here.
            val participants = ProductCkRepository.getInstance()
                .searchData("planUid=? AND participantUid=?", arrayOf(
                    StockTakingSession.plan.uid.toString(),
                    planType.toString()
                ))
            val products = LinkedList<Product>()

            // For the five sale-related plan types, the first sell adjustment without a batch
            // number replaces the counted quantity and unit before the stock is written, matching
            // the override buildTaking applied to the uploaded items.
            participants.forEach { participant ->
                when (planType) {
                    -9999,
                    -9998,
                    -9995,
                    -9994,
                    -9993 -> {
                        val adjustments = SellAdjustRepository.querySellAdjusts(
                            "productUid=? AND (batchNo IS NULL OR batchNo='')",
                            arrayOf("${participant.sdkProduct.uid}")
                        )
                        if (ListUtils.isNotEmpty(adjustments)) {
                            // Positional destructuring takes the third component as quantity, the
                            // fifth as unit uid and the sixth as unit name, so reordering that
                            // class's properties would change these values.
                            val (_, _, adjustQty, _, unitUid, unitName) = adjustments[0]
                            participant.apply {
                                updateStock = adjustQty
                                productUnitName = unitName
                                productUnitUid = unitUid
                            }
                        }
                    }
                }

                // Batch stock is updated for each participant with the same zeroCommit flag that
                // shaped the upload.
                BatchStockHelper.updateBatchStock(participant, zeroCommit, StockTakingSession.plan, StockTakingSession.getSessionUid(), StockTakingSession.participant)

                // Each converted product keeps the product's stock from before the check in
                // oldStock, then is collected for the optional print job.
                participant.convertToProduct().apply {
                    oldStock = participant.sdkProduct.stock
                }.also {
                    products.add(it)
                }
            }

            if (printAfterCommit) {
                PrintManager.addJob(PrintTicketData(products, false).apply {
                    setTicketType(2)
                })
            }

            // Local check data is cleared only after a successful upload, then the host activity
            // is told the check is over; any failure below leaves the counted data in place.
            StockTakingCache.clear()
            AppPreferences.setCheckData(null)
            (activity as ProgressActivity).onCheckFinished()

        } else if (respondData.volleyError == null) {
            // A server-side failure with code 9010 retries the same commit after a delay on a new
            // thread; any other code is reported through a LoadingEvent with status 2 and the
            // server's messages.
            val errorCode = respondData.errorCode
            if (errorCode != null && errorCode.toInt() == 9010) {
                Thread {
                    sleepThenCommit()
                }.start()
            } else {
                val loadingEvent = LoadingEvent()
                loadingEvent.tag = respondTag
                loadingEvent.status = 2
                loadingEvent.msg = respondData.allErrorMessage
                BusProvider.getInstance().post(loadingEvent)
            }
        } else {
            // A network-level failure dismisses the dialog allowing state loss, since the answer
            // may arrive while state is being saved, and the warning appears only if the activity
            // is still active.
            loadingDialog!!.dismissAllowingStateLoss()
            if ((activity as ProgressActivity).isActive()) {
                NetWarningDialogFragment.newInstance().showIn(this)
            }
        }
    }

    private fun sleepThenCommit() {
        // Blocks only this background thread for 10000 ms, then reruns commitPlan on the UI
        // thread; if the fragment has been detached, activity is null and no retry happens. Each
        // further 9010 answer starts another such thread.
        SystemClock.sleep(10000L)
        activity?.runOnUiThread { commitPlan() }
    }

    /**
     * Builds the upload from the plan, the locally counted participants and sell adjustments;
     * while doing so it also writes adjusted and base-unit quantities back into the participant
     * objects it reads.
     */
    private fun buildTaking(plan: SyncStockTakingPlan): SdkStockTaking {
        val selectedUids = StockTakingSession.getSelectedUids()
        val planUid = plan.uid
        val planName = plan.planName
        val planType = plan.planType

        // Zero-stock items are fetched only for a zero commit; otherwise the list is null, which
        // also leaves zeroStockTaingQuantity null.
        val zeroProducts = if (zeroCommit) {
            ProductCkRepository.getInstance()
                .getZeroStockItems(planUid, planType, *selectedUids)
        } else {
            null
        }

        return SdkStockTaking().apply {
            cashierUid = AppSession.getCashierUid()
            uid = planUid
            markName = planName
            zeroStockTaingQuantity = zeroProducts?.size?.toLong()

            // The number of products to check depends on plan type: -9999, -9994 and -9993 count
            // category products, -9998 brand products, the three area types products in the
            // current area rule, -9995 tag products, and other types get null.
            needStockTakingQuantity = when (planType) {
                -9999,
                -9994,
                -9993 -> {
                    productManager.countCtgProducts(false, *selectedUids)
                }
                -9998 -> {
                    productManager.countBrandProducts(*selectedUids)
                }
                -9997,
                -9991,
                -9989 -> {
                    ProductAreaStockDao.countProductsInArea(StockTakingSession.areaRule.uid)
                }
                -9995 -> {
                    productManager.countTagProducts(*selectedUids)
                }
                else -> null
            }

            // Each known plan type maps to a fixed stockTakingType code; unknown types fall back
            // to 3, the same as -9999.
            stockTakingType = when (plan.planType) {
                -9999 -> 3
                -9998 -> 4
                -9997 -> 5
                -9995 -> 6
                -9994 -> 7
                -9993 -> 8
                -9991 -> 10
                -9989 -> 11
                else -> 3
            }

            // Start and creation time both come from the plan's creation time and the end time is
            // now; audit time and auditor are set only with commit rights, otherwise null and 0.
            createdDateTime = StringUtil.toTimestamp(plan.createTime)
            startDatetime = StringUtil.toTimestamp(plan.createTime)
            endDatetime = Timestamp(System.currentTimeMillis())
            auditDatetime = if (hasCommitAuth) endDatetime else null
            auditRemark = null
            auditCashierUid = if (hasCommitAuth) AppSession.getCashierUid() else 0L

            areaUid = StockTakingSession.areaRule?.uid

            val items = ArrayList<SdkStockTakingItem>()
            // Resolves to planType for every plan type, so participants are looked up with the
            // plan type as their participant key.
            val effectiveParticipantUid = when (planType) {
                -9999 -> -9999L
                -9998 -> -9998L
                -9997 -> -9997L
                -9995 -> -9995L
                -9994 -> -9994L
                -9993 -> -9993L
                else -> planType
            }

            ProductCkRepository.getInstance()
                .searchData("planUid=? AND participantUid=?", arrayOf(planUid.toString(), effectiveParticipantUid.toString()))
                .forEach { participant ->
                    items.add(SdkStockTakingItem().apply {
                        // Starts from the quantity and unit as counted; the adjustment and
                        // conversion steps below may replace them.
                        productUid = participant.sdkProduct.uid
                        takingStockUnitUid = participant.productUnitUid
                        productUnitName = participant.productUnitName
                        operateType = 1
                        takingStock = participant.updateStock

                        // Same sell-adjust override as in onHttpRespond: the first adjustment
                        // without a batch number replaces quantity and unit on both the item and
                        // the participant.
                        when (planType) {
                            -9999,
                            -9998,
                            -9995,
                            -9994,
                            -9993 -> {
                                val adjustments = SellAdjustRepository.querySellAdjusts(
                                    "productUid=? AND (batchNo IS NULL OR batchNo='')",
                                    arrayOf("${participant.sdkProduct.uid}")
                                )
                                if (ListUtils.isNotEmpty(adjustments)) {
                                    val (_, _, adjustQty, _, unitUid, unitName) = adjustments[0]
                                    participant.updateStock = adjustQty
                                    participant.productUnitUid = unitUid
                                    newStock = adjustQty
                                    takingStockUnitUid = unitUid
                                    productUnitName = unitName
                                }
                            }
                        }

                        // For batch-enabled products fillBatchItems fills this item's batchItems,
                        // then getBatchStockItems adds more or becomes the list if there was none;
                        // newStock is the sum of the batch newStock values, e.g. batches of 3 and
                        // 4.5 give 7.5, or the base-unit conversion of the counted quantity when
                        // no batches exist.
                        if (participant.sdkProduct.enableBatch) {
                            BatchStockHelper.fillBatchItems(this, StockTakingSession.plan, StockTakingSession.getSessionUid())
                            val batches = BatchStockHelper.getBatchStockItems(
                                productUid, zeroCommit,
                                plan, StockTakingSession.participant.uid, batchItems
                            )
                            batchItems?.addAll(batches) ?: run { batchItems = batches }

                            val baseQty = if (batchItems.isNullOrEmpty()) {
                                participant.sdkProduct.getBaseUnitQty(participant.updateStock, participant.productUnitUid)
                                    .also { newStock = it }
                            } else {
                                var total = BigDecimal.valueOf(0)
                                batchItems!!.forEach { total = total.add(it.newStock) }
                                total.also { newStock = it }
                            }
                            participant.updateStock = baseQty
                        } else {
                            // Non-batch products convert the counted quantity with the
                            // participant's unit uid into base units, and that figure becomes both
                            // the participant's quantity and the item's new stock.
                            val baseQty = participant.sdkProduct.getBaseUnitQty(participant.updateStock, participant.productUnitUid)
                            participant.updateStock = baseQty
                            newStock = baseQty
                        }

                        // Unless the config keeps the taking unit, the item reports the base-unit
                        // figure and, when the product has a base unit, that unit's name and uid,
                        // so quantity and unit match.
                        if (!AppConfig.keepTakingUnit) {
                            takingStock = newStock
                            participant.sdkProduct.baseUnit?.let {
                                productUnitName = it.syncProductUnit.name
                                takingStockUnitUid = it.syncProductUnit.uid
                            }
                        }
                    })
                }

            // For -9993 each sell adjustment stored under participant -9993 becomes an extra item
            // with only product, operate type and new stock; one matching entry is removed from
            // the zero list so it is not also sent as zero, and the zero count is recomputed.
            if (planType == -9993) {
                val areaStocks = SellAdjustRepository.queryByParticipantUid(-9993L)
                if (ListUtils.isNotEmpty(areaStocks)) {
                    areaStocks.forEach { stock ->
                        items.add(SdkStockTakingItem().apply {
                            productUid = stock.productUid
                            operateType = 1
                            newStock = stock.adjustQty
                        })
                        if (!zeroProducts.isNullOrEmpty()) {
                            zeroProducts.firstOrNull { it.productUid == stock.productUid }?.let {
                                zeroProducts.remove(it)
                            }
                        }
                    }
                }
                zeroStockTaingQuantity = zeroProducts?.size?.toLong()
            }

            // A zero commit counts every product as checked and leaves 0; otherwise the real count
            // is the number of items built so far, before zero items are appended, e.g. 120 needed
            // with 95 items leaves 25.
            if (zeroCommit) {
                realStockTakingQuantity = needStockTakingQuantity
                leaveStockTakingQuantity = 0
            } else {
                realStockTakingQuantity = items.size.toLong()
                leaveStockTakingQuantity = needStockTakingQuantity!! - realStockTakingQuantity!!
            }

            leaveStockTakingQuantityRate = null
            timeRangeSellProducts = TicketItemStockTakingTable.countSellProducts(plan)

            // Zero items are appended only after the counts, each with operateType 2; a normal
            // commit instead sends the uids of the products still unchecked.
            if (zeroCommit) {
                if (!zeroProducts.isNullOrEmpty()) {
                    zeroProducts.forEach { it.operateType = 2 }
                    items.addAll(zeroProducts)
                }
            } else {
                leaveStockTakingProductUids = ProductCkRepository.getInstance()
                    .getUncheckedProductUids(planUid, planType, *selectedUids)
            }

            timeRangeProductSellQuantites = TicketItemStockTakingTable.getSellQuantities(StockTakingSession.plan)

            // The three area plan types carry their items in stockTakingItems, all other types in
            // sdkStockTakingItems.
            if (planType == -9997 || planType == -9991 || planType == -9989) {
                stockTakingItems = items
            } else {
                sdkStockTakingItems = items
            }

            // The payload's operate type follows the layout flag: 1 for the special layout, 2
            // otherwise.
            operateType = if (isSpecialMode) 1 else 2
        }
    }

    fun setMode(runMode: Int) {
        // Must be called before the view is created, because onViewCreated reads mode only once.
        mode = runMode
    }

    private fun loadPlanProducts() {
        // Counts are recomputed and the list refreshed at once; for the five sale-related plan
        // types paging and the session's tickets are then reset and sold tickets since the plan's
        // creation are fetched.
        productCounts = CountCalculator.calculate(StockTakingSession.plan)
        (data_ls.adapter as? BaseAdapter)?.notifyDataSetChanged()

        if (StockTakingSession.plan.planType == -9999 || StockTakingSession.plan.planType == -9998 || StockTakingSession.plan.planType == -9995 || StockTakingSession.plan.planType == -9994 || StockTakingSession.plan.planType == -9993) {
            showLoadingDialog(R.string.get_checking_sale_products)
            pageIndex = 1
            fetchedCount = 0
            StockTakingSession.resetTickets()
            loadCheckTasks()
        }
    }

    private fun loadCheckTasks() {
        // Recursive paging: each successful page is cached, and the next page is requested only
        // when the page was full and fewer than totalSize tickets have arrived. With totalSize 250
        // the pages hold 100, 100 and 50 and the short third page stops; with totalSize 200 the
        // second full page brings fetchedCount to 200, which is not below 200, so paging stops.
        StockTakingUploader.queryTickets(StringUtil.formatDateTime(
            StockTakingSession.plan.createTime
        ), DateFormatter.getCurrentDateTime(), pageIndex).onSuccess { respondData ->
            if (!isActive()) {
                return@onSuccess
            }

            if (respondData.isSuccess()) {
                val result = respondData.result as TicketSimpleInfoForStockTakingResult
                val tickets = result.result
                TicketInfoCache.saveTickets(tickets)
                fetchedCount += tickets.size
                if (tickets.size == pageSize && fetchedCount < result.totalSize) {
                    pageIndex++
                    loadCheckTasks()
                } else {
                    // After the last page the counts are recomputed and index 5 is set from the
                    // locally stored sold items.
                    productCounts = CountCalculator.calculate(StockTakingSession.plan)
                    productCounts[5] = TicketItemStockTakingTable.countSellProducts(StockTakingSession.plan)
                    (data_ls.adapter as? BaseAdapter)?.notifyDataSetChanged()
                    // Sell adjustments are rebuilt off the UI thread, and the loading dialog is
                    // closed by posting back to the fragment's view once they finish, unless the
                    // user has left the screen and the view is gone.
                    if (AppConfig.sellAdjustEnabled) {
                        BackgroundExecutor.getInstance().execute {
                            val since = StringUtil.formatDateTime(StockTakingSession.plan.createTime)
                            SellAdjustRepository.updateSellAdjusts(StockTakingSession.plan, since)
                            SellAdjustRepository.updateBatchSellAdjusts(StockTakingSession.plan, since)
                            view?.post { dismissLoadingDialog() }
                        }
                    } else {
                        dismissLoadingDialog()
                    }
                }
            } else {
                // A failed or unreachable ticket query closes the dialog and lets the host
                // activity react to the missing sale data.
                dismissLoadingDialog()
                showToastMessage(respondData.allErrorMessage)
                progressActivity().onLoadSaleProductsFailed()
            }
        }.onError {
            dismissLoadingDialog()
            showToast(R.string.net_error_warning)
            progressActivity().onLoadSaleProductsFailed()
        }
    }

    private fun progressActivity(): ProgressActivity {
        // The cast throws if the fragment is hosted by any other activity.
        return activity as ProgressActivity
    }

    /**
     * Positions map to counters and screens differently per layout. In the special layout rows 1
     * to 4 open check lists with 990, 1, 2 and 3 and row 5 opens sold products; in the normal
     * layout row 2 reads productCounts[4] and opens 3, and row 3 opens sold products. A zero
     * counter shows a toast instead, and row 0 is the title and ignores clicks.
     */
    private val itemClickListener = AdapterView.OnItemClickListener itemClick@ { _, _, position, _ ->
        if (isSpecialMode) {
            when (position) {
                0 -> return@itemClick
                1 -> {
                    if (productCounts[1] == 0L) {
                        showToast(R.string.not_this_type_products)
                        return@itemClick
                    } else {
                        ActivityNavigator.startCheckProducts(
                            activity, 990
                        )
                    }
                }
                2 -> {
                    if (productCounts[2] == 0L) {
                        showToast(R.string.not_this_type_products)
                        return@itemClick
                    } else {
                        ActivityNavigator.startCheckProducts(activity, 1)
                    }
                }

                3 -> {
                    if (productCounts[3] == 0L) {
                        showToast(R.string.not_this_type_products)
                        return@itemClick
                    } else {
                        ActivityNavigator.startCheckProducts(activity, 2)
                    }
                }

                4 -> {
                    if (productCounts[4] == 0L) {
                        showToast(R.string.not_this_type_products)
                        return@itemClick
                    } else {
                        ActivityNavigator.startCheckProducts(
                            activity, 3
                        )
                    }
                }

                5 -> {
                    if (productCounts[5] == 0L) {
                        showToast(R.string.not_this_type_products)
                        return@itemClick
                    } else {
                        ActivityNavigator.startSaleProducts(activity)
                    }
                }
            }
        } else {
            when (position) {
                0 -> return@itemClick
                1 -> {
                    if (productCounts[1] == 0L) {
                        showToast(R.string.not_this_type_products)
                        return@itemClick
                    } else {
                        ActivityNavigator.startCheckProducts(activity, 990)
                    }
                }

                2 -> {
                    if (productCounts[4] == 0L) {
                        showToast(R.string.not_this_type_products)
                        return@itemClick
                    } else {
                        ActivityNavigator.startCheckProducts(activity, 3)
                    }
                }

                3 -> {
                    if (productCounts[5] == 0L) {
                        showToast(R.string.not_this_type_products)
                        return@itemClick
                    } else {
                        ActivityNavigator.startSaleProducts(activity)
                    }
                }
            }
        }
    }

    fun refreshProducts() {
        // Posted to the root view, then reruns the full load, including ticket paging for the
        // sale-related plan types.
        rootView.post {
            loadPlanProducts()
        }
    }

    /**
     * Reads productCounts and the layout flag directly, so any change to them needs
     * notifyDataSetChanged to show.
     */
    inner class InnerAdapter : BaseAdapter() {

        private val inflater: LayoutInflater =
            progressActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        override fun getCount(): Int {
            // Three rows normally, five in the special layout, plus one sold-products row for the
            // five sale-related plan types; e.g. the special layout with -9998 gives six rows,
            // positions 0 to 5.
            var itemCount = 3
            if (isSpecialMode) {
                itemCount = 5
            }

            if (StockTakingSession.plan.planType == -9999 || StockTakingSession.plan.planType == -9998 || StockTakingSession.plan.planType == -9995 || StockTakingSession.plan.planType == -9994 || StockTakingSession.plan.planType == -9993) {
                itemCount += 1
            }

            return itemCount
        }

        override fun getItem(position: Int): Any? {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Reuses a row view when the list offers one and inflates a new row otherwise.
            val convertView = convertView ?: inflater.inflate(R.layout.adapter_ctg_check_ctg_status, parent, false)
            val holder = convertView.tag as? ViewHolder ?: ViewHolder(convertView)
            holder.bind(position)
            return convertView
        }

        inner class ViewHolder(private val view: View) {
            fun bind(position: Int) {
                // The title row shows no arrow, matching itemClickListener, which ignores clicks
                // on position 0.
                if (position == 0) {
                    view.findViewById<ImageView>(R.id.arrow_iv).visibility = View.INVISIBLE
                } else {
                    view.findViewById<ImageView>(R.id.arrow_iv).visibility = View.VISIBLE
                }

                if (isSpecialMode) {
                    when (position) {
                        0 -> {
                            view.findViewById<TextView>(R.id.name_tv).setText(titleRes())
                            view.findViewById<TextView>(R.id.qty_tv).text = productCounts[0].toString()
                        }

                        1 -> {
                            view.findViewById<TextView>(R.id.name_tv).setText(R.string.this_check_total_num)
                            view.findViewById<TextView>(R.id.qty_tv).text = productCounts[1].toString()
                        }

                        2 -> {
                            view.findViewById<TextView>(R.id.name_tv).setText(R.string.stock_check_more)
                            view.findViewById<TextView>(R.id.qty_tv).text = productCounts[2].toString()
                        }

                        3 -> {
                            view.findViewById<TextView>(R.id.name_tv).setText(R.string.stock_check_less)
                            view.findViewById<TextView>(R.id.qty_tv).text = productCounts[3].toString()
                        }

                        4 -> {
                            view.findViewById<TextView>(R.id.name_tv).setText(R.string.stock_check_lack)
                            view.findViewById<TextView>(R.id.qty_tv).text = productCounts[4].toString()
                        }

                        5 -> {
                            view.findViewById<TextView>(R.id.name_tv).setText(R.string.stock_check_sale)
                            view.findViewById<TextView>(R.id.qty_tv).text = productCounts[5].toString()
                            // The red dot appears only when at least one sold product was counted.
                            view.findViewById<View>(R.id.red_point_v).visibility =
                                if (productCounts[5] > 0) View.VISIBLE else View.INVISIBLE
                        }
                    }
                } else {
                    when (position) {
                        0 -> {
                            view.findViewById<TextView>(R.id.name_tv).setText(titleRes())
                            view.findViewById<TextView>(R.id.qty_tv).text = productCounts[0].toString()
                        }

                        1 -> {
                            view.findViewById<TextView>(R.id.name_tv).setText(R.string.this_check_total_num)
                            view.findViewById<TextView>(R.id.qty_tv).text = productCounts[1].toString()
                        }

                        2 -> {
                            view.findViewById<TextView>(R.id.name_tv).setText(R.string.stock_check_lack)
                            view.findViewById<TextView>(R.id.qty_tv).text = productCounts[4].toString()
                        }

                        3 -> {
                            view.findViewById<TextView>(R.id.name_tv).setText(R.string.stock_check_sale)
                            view.findViewById<TextView>(R.id.qty_tv).text = productCounts[5].toString()
                            view.findViewById<View>(R.id.red_point_v).visibility =
                                if (productCounts[5] > 0) View.VISIBLE else View.INVISIBLE
                        }
                    }
                }
            }

            private fun titleRes(): Int {
                // Picks the title per plan type; -9989 and any unknown type get the generic title.
                return when (StockTakingSession.plan.planType) {
                    -9999 -> R.string.wk_ctg_product_total_num
                    -9998 -> R.string.wk_brand_product_total_num
                    -9997 -> R.string.wk_store_area_product_total_num
                    -9995 -> R.string.wk_tag_product_total_num
                    -9994 -> R.string.wk_ss_product_total_num
                    -9993 -> R.string.wk_rfid_product_total_num
                    -9991 -> R.string.wk_stall_area_product_total_num
                    else -> R.string.wk_check_total_num
                }
            }
        }
    }

    companion object {
        /**
         * Appended to the fragment's tag to form the commit response tag that onHttpRespond
         * matches.
         */
        private const val TAG = "product-check"

        @JvmStatic
        fun newInstance(): CtgAndBrandCommitFragment = CtgAndBrandCommitFragment()
    }
}
