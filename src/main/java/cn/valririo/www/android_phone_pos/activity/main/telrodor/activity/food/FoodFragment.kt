/*
 * Runs a scan-to-pass sales screen. A scanned code or matched face is looked up as a customer or,
 * in product mode, treated as a payment code. In direct-open mode a valid customer goes straight
 * to TelroDorSuccessActivity. In product mode the configured fixed product in the selling session
 * is priced, split across subsidy, stored money and an online code payment, saved through
 * CheckoutDialog, and then shown in TelroDorSuccessActivity, whose result clears the cart. Network
 * replies reach onHttpRespond over the Otto bus and are handled only when their tag is in
 * requestTags; the fields ticket, payMethod, scannedCode and onlinePayAmount carry one sale across
 * these callbacks.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.food

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.session.AppConfig
import app.session.AppSession
import api.CouponPayHelper
import api.PayApi
import com.squareup.otto.Subscribe
import app.login.ApiCallback
import cn.valririo.www.android_phone_pos.activity.comm.LoadingDialog
import cn.valririo.www.android_phone_pos.activity.comm.WarningDialogFragment
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.TelroDorBaseFragment
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.TelroDorScannerFragment
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.TelroDorSuccessActivity
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.CodeInfo
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.FROM_TYPE_FACE
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.PassageMode
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.TicketShow
import cn.valririo.www.android_phone_pos.base.BaseActivity
import cn.valririo.www.android_phone_pos.base.BaseDialogFragment
import cn.valririo.www.android_phone_pos.base.BaseFragment
import cn.valririo.www.android_phone_pos.databinding.FragmentFoodBinding
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.mo.CustomerAttachedInfo
import cn.valririo.www.mo.Product
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.LoadingEvent
import cn.valririo.www.util.ClickThrottle
import cn.valririo.www.util.DateFormatter
import cn.valririo.www.util.FeedbackUtils
import cn.valririo.www.util.GsonHolder
import cn.valririo.www.util.ListUtils
import cn.valririo.www.util.MoneyFormatter
import cn.valririo.www.util.StringUtil
import cn.valririo.www.vo.SdkCustomer
import cn.valririo.www.vo.SdkCustomerPayMethod
import cn.valririo.www.vo.SdkCustomerSearch
import cn.valririo.www.vo.SdkOnlinePayCancelResult
import cn.valririo.www.vo.SdkOnlinePayResult
import cn.valririo.www.vo.SdkProduct
import cn.valririo.www.vo.SdkTicketPayment
import cn.valririo.www.vo.SubsidyAmount
import com.android.volley.ClientError
import dao.ProductManager
import app.dao.SubsidyManager
import app.telrodor.TelroDorConfig
import app.telrodor.TelroDorSettings
import app.telrodor.PassType
import logging.AppLogger
import common.NetworkStatus
import resource.ResUtil
import selling.CheckoutDialog
import selling.PaymentCallback
import api.ApiTask
import executor.BackgroundExecutor
import logging.Logger
import java.math.BigDecimal
import java.util.ArrayList

/**
 * rootView, tagPrefix, requestTags and the searching and detecting flags are inherited rather than
 * declared here. tagPrefix is prepended to the request tags and to most loading-dialog tags, so
 * that onHttpRespond and onLoadingEvent can tell this screen's traffic apart from anything else on
 * the bus.
 */
class FoodFragment : TelroDorBaseFragment(), View.OnClickListener {

    companion object Factory {
        fun create(): FoodFragment = FoodFragment()
    }

    /**
     * Raised when the settings entry text or icon is long-pressed; onCreateView wires both views
     * to it.
     */
    interface ActionListener {
        fun onLongPress()
    }

    lateinit var binding: FragmentFoodBinding
    /**
     * Stays null until setActionListener is called, so a long press before that does nothing.
     */
    private var actionListener: ActionListener? = null
    private val handler = Handler()

    /**
     * Replaced with a fresh TicketShow at the start of each sale in buildTicket or onCodeScanned.
     * Payment replies and the pending-payment dialog append to its ticketPayments, so they always
     * act on the most recent sale.
     */
    private var ticket = TicketShow()
    /**
     * Loaded in onCreateView from the fixed-price product key; clearSellList puts one unit of it
     * back into the cart after every reset.
     */
    private var selectedProduct: SdkProduct? = null
    /**
     * Blocks a second customer or pay code while a sale is running. It is set true in
     * handleCustomerEntry and onCodeScanned and set false only in clearSellList.
     */
    private var paying = false
    /**
     * Lets only one background internet check run at a time after failed replies; it is reset on
     * the background thread once the check returns.
     */
    private var checkingNetwork = false
    private var firstLoad = true
    /**
     * Passed to handleOnlinePayResult to say whether the result came from a pay/query reply (0) or
     * from a cancel reply (cancelHandleType, 1); a still-paying status is polled again only for
     * the former.
     */
    private var queryHandleType = 0
    private val cancelHandleType = 1
    /**
     * Holds the last scheduled re-query or retry so that cancelOnlinePay can remove it from
     * contentLl before sending the cancel.
     */
    private var pollRunnable: Runnable? = null
    /**
     * Counts consecutive retryable pay failures in handlePayError; it is reset when a new pay code
     * is handled and when the retries run out.
     */
    private var retryCount = 0
    private var warningDialog: WarningDialogFragment? = null
    /**
     * Re-read from AppConfig in handleScannedCode, so a config change applies from the next
     * payment on. requestOnlinePay, cancelOnlinePay and the cancel-reply parsing all read this
     * same field.
     */
    private var newPayFlow = AppConfig.useNewOnlinePay
    private var scannedCode: String? = null
    /**
     * Chosen in handleScannedCode from the pay-code type; requestOnlinePay and cancelOnlinePay
     * dereference it with !!, so they need a payment to have been started first.
     */
    var payMethod: SdkCustomerPayMethod? = null
        private set
    /**
     * The part of the cart charged by pay code. buildTicket sets it to amount minus money minus
     * subsidy; the direct pay-code path in onCodeScanned sets it to the whole cart amount.
     */
    private var onlinePayAmount: BigDecimal = BigDecimal.ZERO
    private var order: CheckoutDialog? = null
    private var loadingDialog: LoadingDialog? = null

    /**
     * Used for every terminal payment failure. It closes whatever loading dialog is open, plays
     * the error sound and shows the message; it does not reset paying or the cart.
     */
    private fun showPayError(msg: String) {
        loadingDialog?.dismissAllowingStateLoss()
        FeedbackUtils.playSound(requireContext(), R.raw.pay_error)
        postWarning(msg)
    }

    // 在线支付结果不明确时，由收银员确认顾客是否已付款
    private fun showPendingCancelDialog(fromCancelBack: Boolean) {
        // fromCancelBack is true when the request that exhausted its retries was the cancel
        // itself. In that case, choosing "unpaid" or backing out only reports failure instead of
        // sending another cancel.
        binding.contentLl.post {
            warningDialog = WarningDialogFragment.newInstance(R.string.warning, R.string.force_complete_confirm_warning)
            warningDialog!!.setNegativeText(getString(R.string.customer_un_pay))
            warningDialog!!.setPositiveText(getString(R.string.customer_paid))
            warningDialog!!.setActionCallback(object : BaseDialogFragment.ActionCallback {
                override fun onNegative() {
                    if (fromCancelBack) {
                        showPayError(getString(R.string.payment_failed_ple_try_again))
                    } else {
                        cancelOnlinePay()
                    }
                }

                override fun onBack() {
                    if (fromCancelBack) {
                        showPayError(getString(R.string.payment_failed_ple_try_again))
                    } else {
                        cancelOnlinePay()
                    }
                }

                // Treats the cashier's word as proof of payment: the online amount is recorded
                // with payMethod, the forced-completion remark is set, and the ticket is saved
                // without any server confirmation.
                override fun onPositive(data: Intent?) {
                    AppLogger.getInstance().log("showForceCheckoutDialog 点击强制完成 ...")
                    ticket.remark = getString(R.string.customer_pay_force_completed_remark)
                    ticket.ticketPayments.add(SdkTicketPayment.getTicketPayment(payMethod, onlinePayAmount))
                    saveTicket(ticket)
                }
            })
            warningDialog!!.showDialog(this)
        }
    }

    /**
     * Stops the running payment and asks the server to cancel it. The reply comes back to
     * onHttpRespond under the onlinePayCancel tag and is then judged by handleOnlinePayResult (new
     * flow) or by its isPayed flag (old flow).
     */
    private fun cancelOnlinePay() {
        binding.contentLl.post {
            for (tag in requestTags) {
                Logger.debug("jcs----> cancel tag = $tag")
                ManagerApp.getRequestQueue().cancelAll(tag)
            }
            // Clearing the tags after cancelAll means that any pay or query reply still in flight
            // is dropped by the tag check in onHttpRespond.
            requestTags.clear()
            if (pollRunnable != null) {
                binding.contentLl.removeCallbacks(pollRunnable)
            }
            loadingDialog?.dismissAllowingStateLoss()
            // This dialog's tag is not prefix+waitPay, so its loading events are ignored by
            // onLoadingEvent.
            loadingDialog = LoadingDialog.newInstance(tagPrefix + "onlinePayCancel", getString(R.string.cancel))
            loadingDialog!!.showDialog(this)
            if (newPayFlow) {
                // In the new flow, the cancel goes by localOrderNo when the ticket has one;
                // otherwise it goes by the session ticketUid together with the pay-method code.
                val localOrderNo = ticket.localOrderNo
                if (localOrderNo != null) {
                    PayApi.cancelOnlinePay(localOrderNo, null, null, tagPrefix)
                } else {
                    PayApi.cancelOnlinePay(null, AppSession.sellingSession.ticketUid, payMethod!!.code, tagPrefix)
                }
            } else {
                PayApi.cancelGeneralCodePay(AppSession.sellingSession.ticketUid, null, tagPrefix)
            }
            // Added after the clear above, so the cancel reply is the only payment reply that
            // onHttpRespond will still accept.
            addRequestTag(tagPrefix + "onlinePayCancel")
        }
    }

    /**
     * Resets the selling session and all sale flags. In product mode it refills the cart with one
     * unit of selectedProduct and recalculates it, so the next scan finds a non-empty cart. It
     * runs on view creation, on return from the success screen, on scanner cancel and on an
     * invalid pay code.
     */
    private fun clearSellList() {
        Logger.debug("jcs---->clearSellList()")
        AppSession.sellingSession.clearSelling(true, tagPrefix)
        if (PassType.productMode() == TelroDorConfig.passType) {
            selectedProduct?.let {
                AppSession.sellingSession.addProduct(Product(it, BigDecimal.ONE), false)
                syncCartFromSdk()
            }
        }
        paying = false
        setSearching(false)
        setDetecting(false)
    }

    private fun searchCustomer(fromType: Int, number: String) {
        // Posted to rootView so the loading view and the search start on the main thread. Both
        // callbacks clear the searching flag, which lets onCodeScanned accept scans again.
        rootView.post {
            showLoading()
            // A face match is searched with its face id; any other source is searched as a
            // customer number.
            if (fromType == FROM_TYPE_FACE) {
                CouponPayHelper.searchCustomerByFace(requireContext(), number, object : ApiCallback {
                    override fun error(response: ApiRespondData<*>) {
                        postWarning(response.volleyErrorMessage)
                        setSearching(false)
                    }

                    override fun success(response: ApiRespondData<*>) {
                        hideLoading()
                        if (response.isSuccess) {
                            val result = response.result as SdkCustomer?
                            handleCustomerEntry(result)
                        } else {
                            postWarning(response.volleyErrorMessage)
                        }
                        setSearching(false)
                    }
                })
            } else {
                CouponPayHelper.searchCustomers(requireContext(), number, object : ApiCallback {
                    override fun error(response: ApiRespondData<*>) {
                        postWarning(response.volleyErrorMessage)
                        setSearching(false)
                    }

                    override fun success(response: ApiRespondData<*>) {
                        hideLoading()
                        if (response.isSuccess) {
                            val result = response.result as SdkCustomerSearch?
                            if (result != null && ListUtils.isNotEmpty(result.sdkCustomers)) {
                                // When several customers match the number, only the first one is
                                // used.
                                val sdkCustomers = result.sdkCustomers
                                if (sdkCustomers.size > 0) {
                                    handleCustomerEntry(sdkCustomers[0])
                                } else {
                                    postWarning(getString(R.string.hys_customer_not_exist))
                                }
                            } else {
                                postWarning(getString(R.string.hys_customer_not_exist))
                            }
                        } else {
                            postWarning(response.volleyErrorMessage)
                        }
                        setSearching(false)
                    }
                })
            }
        }
    }

    // ── 付款码扫描和支付流程 ──
    private fun handleScannedCode() {
        Logger.debug("jcs---->扫到条码 = $scannedCode")
        val payType = AppSession.getPayCodeType(scannedCode)
        if ("other" == payType) {
            showMessage("无效付款码")
            clearSellList()
        } else {
            payMethod = AppSession.getPayMethodByType(payType)
            newPayFlow = AppConfig.useNewOnlinePay
            // 先弹loading
            loadingDialog = LoadingDialog.newTimedInstance(
                tagPrefix + "waitPay",
                getString(R.string.paying), 3, 60
            )
            loadingDialog?.showDialog(this)
            // Each new pay code gets the full set of three retries in handlePayError.
            retryCount = 0
            requestOnlinePay()
        }
    }

    /**
     * Entry point after a customer is found. Invalid customers are rejected before paying is set,
     * so they never lock the screen. Direct-open mode builds a MODE_1 pass with the customer's
     * money as balance and skips saving an order. Product mode loads the customer's discount times
     * into the session, recalculates the cart, and then settles.
     */
    private fun handleCustomerEntry(sdkCustomer: SdkCustomer?) {
        if (!isCustomerValid(sdkCustomer)) return
        if (paying) {
            showMessage("正在支付中，请稍候")
            return
        }
        paying = true

        if (TelroDorConfig.passType == PassType.directOpenMode()) {
            // ── 直接开门 ──
            AppLogger.getInstance().log("直接开门")
            val pass = TicketShow()
            pass.passageMode = PassageMode.MODE_1.value
            pass.sdkCustomer = sdkCustomer
            // sdkCustomer is non-null here, because isCustomerValid returns false for null.
            pass.balance = MoneyFormatter.dcm2String(sdkCustomer!!.money)
            finishWithTicket(pass)

        } else if (TelroDorConfig.passType == PassType.productMode()) {
            // ── 指定商品 ──
            if (selectedProduct != null) {
                showLoading()
                CouponPayHelper.queryDiscountTimes(requireContext(), sdkCustomer!!.uid) { times ->

                    val sellingData = AppSession.sellingSession.sellingData
                    sellingData.discountTimes = times
                    sellingData.sdkCustomer = sdkCustomer
                    AppSession.sellingSession.refreshCustomerDiscount()
                    // The cart recalculation runs off the main thread; the post then brings the
                    // settling step back to rootView's thread.
                    BackgroundExecutor.getInstance().execute {
                        syncCartFromSdk()
                        rootView.post {
                            checkSubsidyAndSettle(sdkCustomer, this)
                        }
                    }
                }
            } else {
                postWarning(getString(R.string.please_setting_product_first))
            }
        } else {
            // ── 未知模式 ──
            postWarning("未知模式")
            return
        }
    }

    // ── 补贴查询 + 支付分流 ──
    private fun checkSubsidyAndSettle(sdkCustomer: SdkCustomer, fragment: FoodFragment) {
        if (!ListUtils.isNotEmpty(AppSession.sellingSession.sellingData.sellingProducts)) {
            hideLoading()
            postWarning("请先添加商品")
            return
        }
        if (SubsidyManager.getInstance().count() > 0L) {
            CouponPayHelper.querySubsidy(sdkCustomer
            ) { statistics ->
                fragment.rootView.post {
                    hideLoading()
                    buildTicket(sdkCustomer, statistics)
                }
            } // 闭包捕获fragment
        } else {
            hideLoading()
            buildTicket(sdkCustomer, null)
        }
    }


    // ── 构建 TicketShow 并按补贴、余额、在线支付分流 ──
    private fun buildTicket(
        sdkCustomer: SdkCustomer,
        subsidyAmountStatitis: CustomerAttachedInfo.SubsidyAmountStatitis?
    ) {
        AppSession.sellingSession.ticketUid = MoneyFormatter.createUid()
        ticket = TicketShow()
        ticket.passageMode = PassageMode.MODE_4.value
        ticket.sdkCustomer = sdkCustomer
        var products: MutableList<Product> = ArrayList()

        for (product in AppSession.sellingSession.sellingData.sellingProducts) {
            products.add(product.deepCopy())
        }

        ticket.products = products
        ticket.totalAmount = AppSession.sellingSession.sellingData.amount

        // A zero-amount cart is saved at once with a single zero payment under method code 2,
        // before any subsidy is applied.
        if (ticket.totalAmount.compareTo(BigDecimal.ZERO) == 0) {
            ticket.balance = "0"
            ticket.ticketPayments.add(
                SdkTicketPayment.getTicketPayment(
                    SdkCustomerPayMethod.getSdkCustomerPayMethodWithCode(2),
                    AppSession.sellingSession.sellingData.amount
                )
            )
            saveTicket(ticket)
            return
        }

        var subsidyTotal = BigDecimal.ZERO

        // ── 补贴核销 ──
        if (subsidyAmountStatitis != null) {
            // Only the first statistics entry is used. Its remaining subsidy is capped at the cart
            // amount: with a cart of 12 and 20 remaining, subsidyTotal becomes 12.
            subsidyTotal = subsidyAmountStatitis.subsidyAmountStatitis[0].remainsSubsidyAmount
            if (AppSession.sellingSession.sellingData.amount.compareTo(subsidyTotal) < 0) {
                subsidyTotal = AppSession.sellingSession.sellingData.amount
            }
            val statistics: CustomerAttachedInfo.SubsidyAmountStatitis.SubsidyAmountStatistics =
                subsidyAmountStatitis.subsidyAmountStatitis[0]

            val amount = SubsidyAmount()
            amount.setTicketUid(AppSession.sellingSession.ticketUid)
            amount.setSubsidyRuleUid(statistics.subsidyRuleUid)
            amount.setSubsidyRuleType(statistics.subsidyRuleType)
            amount.setSubsidyRuleUserId(statistics.subsidyRuleUserId)
            amount.setSubsidyAmount(subsidyTotal)
            amount.setSubsidyDateTime(subsidyAmountStatitis.subsidyDateTime)

            val list: MutableList<SubsidyAmount> = ArrayList(1)
            list.add(amount)
            ticket.subsidyAmountList = list

            // The displayed subsidy balance is the remaining subsidy minus what this sale takes,
            // preferring the total when the server sends one. For example, a total of 30 with 12
            // used shows "18".
            val totalRemainsSubsidyAmount: BigDecimal? = statistics.totalRemainsSubsidyAmount
            if (totalRemainsSubsidyAmount != null) {
                ticket.subsidyBalance = MoneyFormatter.dcm2String(
                    totalRemainsSubsidyAmount.subtract(subsidyTotal)
                )

                sdkCustomer.setSubsidyBalance(subsidyAmountStatitis.subsidyAmountStatitis[0].totalRemainsSubsidyAmount)
            } else {
                ticket.subsidyBalance = MoneyFormatter.dcm2String(
                    statistics.remainsSubsidyAmount.subtract(subsidyTotal)
                )
                sdkCustomer.setSubsidyBalance(subsidyAmountStatitis.subsidyAmountStatitis[0].remainsSubsidyAmount)
            }
            ticket.ticketPayments.add(
                SdkTicketPayment.getTicketPayment(SdkCustomerPayMethod.getSdkCustomerPayMethodWithCode(-2003), subsidyTotal)
            )
        }

        // ── 分流逻辑 ──
        if (subsidyTotal.compareTo(AppSession.sellingSession.sellingData.amount) >= 0) {
            // 补贴全付
            AppLogger.getInstance().log("全部从补贴扣除")

            ticket.balance = sdkCustomer.money.toString()
            saveTicket(ticket)
        } else if (AppSession.sellingSession.sellingData.amount.compareTo(sdkCustomer.money.add(subsidyTotal)) > 0) {
            // 补贴和余额不足，剩余部分在线支付
            if (AppConfig.skipDiscountOnOnlinePay) {
                AppSession.sellingSession.sellingData.customerDiscount = MoneyFormatter.DEFAULT_DISCOUNT
                AppSession.sellingSession.sellingData.customerDiscountEnabled = false
                // The discount is dropped before the recalculation, so the amount read below for
                // onlinePayAmount is the undiscounted cart.
                syncCartFromSdk()
                // The ticket takes the cart at full price, as it is charged below
                ticket.products = AppSession.sellingSession.sellingData.sellingProducts.mapTo(ArrayList()) { it.deepCopy() }
                ticket.totalAmount = AppSession.sellingSession.sellingData.amount
            }
            if (sdkCustomer.money != null && sdkCustomer.money.compareTo(BigDecimal.ZERO) > 0) {
                ticket.ticketPayments.add(
                    SdkTicketPayment.getTicketPayment(SdkCustomerPayMethod.getSdkCustomerPayMethodWithCode(2), sdkCustomer.money)
                )
                ticket.balance = MoneyFormatter.dcm2String(BigDecimal.ZERO)
            }
            // The money is subtracted even when it is zero or below and no payment was recorded
            // for it; with money 0 the whole remainder after subsidy is charged online.
            onlinePayAmount = AppSession.sellingSession.sellingData.amount
                .subtract(sdkCustomer.money)
                .subtract(subsidyTotal)

            val amountText = MoneyFormatter.dcm2String(onlinePayAmount)
            val scannerFragment = TelroDorScannerFragment.newInstance(amountText)

            // RESULT_OK delivers the scanned pay code in the "resultCode" extra and starts the
            // payment. Any other result resets the sale.
            scannerFragment.setResultCallback(
                object : BaseFragment.ResultCallback {
                    override fun onResult(resultCode: Int, data: Intent?) {
                        if (resultCode == Activity.RESULT_OK) {
                            updateScannedCode(data?.getStringExtra("resultCode"))

                            handleScannedCode()
                        } else {
                            showMessage("已取消")
                            clearSellList()
                        }
                    }
                })
            (activity as BaseActivity)
                .showFragment(scannerFragment, false)
        } else {
            // 补贴加储值余额支付
            if (sdkCustomer.money != null && sdkCustomer.money.compareTo(BigDecimal.ZERO) > 0) {
                val moneyTotal = AppSession.sellingSession.sellingData.amount.subtract(subsidyTotal)
                ticket.ticketPayments.add(
                    SdkTicketPayment.getTicketPayment(SdkCustomerPayMethod.getSdkCustomerPayMethodWithCode(2), moneyTotal)
                )
                ticket.balance = MoneyFormatter.dcm2String(sdkCustomer.money.subtract(moneyTotal))
            }
            saveTicket(ticket)
        }
    }

    /**
     * payStatus 2 means still paying, and 3 means paid: the online payment and external order
     * number are added and the ticket is saved. Statuses 4, 5 and 6 show closed, cancelled and
     * refunded messages, and any other status is a generic failure.
     */
    private fun handleOnlinePayResult(result: SdkOnlinePayResult, handleType: Int) {
        when (result.payStatus) {
            2 -> {
                // 正在支付中
                if (handleType == queryHandleType) {
                    // While the user is confirming, the waitPay loading dialog receives an event
                    // with status 5 and a hint text. The text is the password prompt when the
                    // pay-code type is "wexin".
                    if (result.isUserPaying) {
                        var msg: String = getString(R.string.wait_for_user_confirmation)
                        if ("wexin" == AppSession.getPayCodeType(scannedCode)) {
                            msg = getString(R.string.wait_for_password)
                        }
                        val event = LoadingEvent()
                        event.setTag(tagPrefix + "waitPay")
                        event.setStatus(5)
                        event.setMsg(msg)
                        BusProvider.getInstance().post(event)
                    }
                    // 延迟重新查询
                    pollRunnable = Runnable { requestOnlinePay() }
                    binding.contentLl.postDelayed(pollRunnable, AppConfig.payQueryInterval.toLong())
                } else if (handleType == cancelHandleType) {
                    showPayError("该单据状态出错")
                }
            }
            3 -> {
                // 支付成功，直接保存订单
                ticket.ticketPayments.add(SdkTicketPayment.getTicketPayment(payMethod, onlinePayAmount))
                ticket.externalOrderNo = result.externalOrderNo
                saveTicket(ticket)
            }
            4 -> showPayError("该单据已经关闭")
            5 -> showPayError("该单据已经取消")
            6 -> showPayError("该单据已经退款")
            else -> {
                showPayError(getString(R.string.payment_failed_ple_try_again))
            }
        }
    }

    /**
     * Rejects a null customer, one whose enable flag is 0, and one whose non-empty expiry string
     * sorts before the current date-time string. An empty expiry means there is no expiry check.
     */
    private fun isCustomerValid(sdkCustomer: SdkCustomer?): Boolean {
        if (sdkCustomer == null) {
            postWarning(getString(R.string.search_no_customers))
            return false
        }
        if (sdkCustomer.getEnable() == 0) {
            postWarning(getString(R.string.customer_disable))
            return false
        }
        val expiryDate = sdkCustomer.getExpiryDate()
        if (!StringUtil.isNullOrEmpty(expiryDate)) {
            val now = DateFormatter.getDateTimeStr()
            // This is a plain string comparison, so it orders correctly only when both strings use
            // the same fixed-width format as DateFormatter.
            if (expiryDate.compareTo(now) < 0) {
                postWarning(getString(R.string.customer_expired))
                return false
            }
        }
        return true
    }

    /**
     * Sends or re-sends the pay request for the current ticketUid, scannedCode and
     * onlinePayAmount. The new flow sends the pay-method code and the ticket products; the old
     * flow sends the pay-method name. Registering the tag afterwards is what lets onHttpRespond
     * accept the reply.
     */
    private fun requestOnlinePay() {
        val tag: String
        if (newPayFlow) {
            tag = tagPrefix + "onlinePay"
            Logger.debug("jcs---->走新支付")
            PayApi.onlinePay(
                AppSession.sellingSession.ticketUid, scannedCode, onlinePayAmount,
                payMethod!!.code.toInt(), ticket.products, null, tag, ApiTask.defaultConfig()
            )
        } else {
            tag = tagPrefix + "generalCodeCheckRequest"
            Logger.debug("jcs---->走旧支付")
            PayApi.generalCodeCheck(
                AppSession.sellingSession.ticketUid, onlinePayAmount,
                payMethod!!.name, scannedCode, tag, ApiTask.defaultConfig()
            )
        }
        addRequestTag(tag)
    }

    private fun handlePayError(data: ApiRespondData<*>) {
        // 客户端错误或无法解析主机时重试，其它错误直接提示失败
        val volleyError = data.getVolleyError()
        if (volleyError !is ClientError) {
            val errorMessage = volleyError?.message
            if (errorMessage == null || !errorMessage.contains("UnknownHostException")) {
                var message: String = getString(R.string.payment_failed_ple_try_again)
                if (StringUtil.isNotNullOrEmpty(data.getVolleyErrorMessage())) {
                    message = data.getVolleyErrorMessage()
                }
                showPayError(message)
                return
            }
        }
        // With the pre-increment, failures 1 to 3 are retried and the fourth opens the dialog.
        // Every retry calls requestOnlinePay after payQueryInterval, whichever request failed.
        if (++retryCount <= 3) {
            // 最多重试3次
            AppLogger.getInstance().log("在线支付返回失败：重试：$retryCount")
            pollRunnable = Runnable { requestOnlinePay() }
            binding.contentLl.postDelayed(pollRunnable, AppConfig.payQueryInterval.toLong())
        } else {
            // 重试用尽：重置计数，弹窗由收银员确认订单
            retryCount = 0
            AppLogger.getInstance().log("在线支付返回失败：弹窗由收银员确认订单")
            // The dialog learns from the failing tag whether the cancel request itself was the one
            // that failed.
            showPendingCancelDialog(data.getTag().contains("onlinePayCancel"))
        }
    }

    /**
     * Recalculates the session cart and, when a recalculated list exists, copies it into both
     * calculatedProducts and sellingProducts. When the list is null, both stay as they were. It is
     * called from a background thread in handleCustomerEntry.
     */
    private fun syncCartFromSdk() {
        AppSession.sellingSession.recalculate(true)
        val cartProducts = AppSession.sellingSession.getRecalculatedProducts()
        if (cartProducts != null) {
            AppSession.sellingSession.sellingData.calculatedProducts.clear()
            AppSession.sellingSession.sellingData.calculatedProducts.addAll(cartProducts)

            AppSession.sellingSession.sellingData.sellingProducts.clear()
            AppSession.sellingSession.sellingData.sellingProducts.addAll(cartProducts)
        }
    }

    /**
     * Turns the ticket into a CheckoutDialog order with printing off and with the session's
     * ticketUid and fees. prepare runs before isAsyncSave is read. An async save waits for
     * submit's callback before showing the success screen; otherwise the success screen is shown
     * straight away.
     */
    private fun saveTicket(ticketShow: TicketShow) {
        AppLogger.getInstance().log("saveFinishTicket ：$ticketShow")
        Logger.debug("jcs---->ticketShow = $ticketShow")
        loadingDialog?.dismissAllowingStateLoss()
        order = CheckoutDialog(AppSession.sellingSession.ticketUid, ticketShow.totalAmount, ticketShow.ticketPayments)
        order!!.setProducts(ticketShow.products)
        order!!.setRemark(ticketShow.remark)
        if (ticketShow.sdkCustomer != null) {
            // The customer is attached with four zero amounts alongside it.
            order!!.setCustomer(ticketShow.sdkCustomer, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO)
        }
        order!!.setPrintEnabled(false)
        // The subsidy list is read from the ticket field, not from ticketShow.
        if (ListUtils.isNotEmpty(ticket.subsidyAmountList)) {
            order!!.setSubsidyAmounts(ticket.subsidyAmountList)
        }
        order!!.setLocalOrderNo(ticketShow.localOrderNo)
        order!!.setExternalOrderNo(ticketShow.externalOrderNo)

        order!!.setTaxFee(AppSession.sellingSession.sellingData.calculateResult.taxFee)
        order!!.setServiceFee(AppSession.sellingSession.sellingData.calculateResult.serviceFee)
        order!!.setRounding(AppSession.sellingSession.sellingData.calculateResult.rounding)
        order!!.prepare()
        if (order!!.isAsyncSave()) {
            // This dialog's tag has no tagPrefix, so onLoadingEvent never acts on events from it.
            loadingDialog = LoadingDialog.newInstance("waitPay", ResUtil.getString(R.string.paying))
            loadingDialog?.showDialog(this)
            order!!.submit(object : PaymentCallback {
                override fun success() {
                    rootView.post {
                        loadingDialog?.dismissAllowingStateLoss()
                        finishWithTicket(ticketShow)
                    }
                }

                override fun error(msg: String?) {
                    rootView.post {
                        loadingDialog?.dismissAllowingStateLoss()
                        // A failed save leaves paying set, so scans stay blocked until
                        // clearSellList runs.
                        postWarning("支付失败:$msg")
                    }
                }
            })
        } else {
            rootView.post {
                loadingDialog?.dismissAllowingStateLoss()
                finishWithTicket(ticketShow)
            }
        }
    }

    fun setActionListener(listener: ActionListener) {
        actionListener = listener
    }

    /**
     * Opens the success screen with request code 4; onActivityResult answers that code by clearing
     * the cart for the next customer.
     */
    fun finishWithTicket(ticketShow: TicketShow) {
        rootView.post {
            hideLoading()
            val intent = Intent(requireContext(), TelroDorSuccessActivity::class.java)
            intent.putExtra("ticketShow", ticketShow)
            startActivityForResult(intent, 4)
        }
    }

    fun updateScannedCode(code: String?) {
        scannedCode = code
    }

    override fun onCodeScanned(codeInfo: CodeInfo) {
        // paying and searching are both cleared only by clearSellList, the search callbacks or the
        // empty-cart message, so scans are ignored until the current flow ends.
        if (paying) {
            AppLogger.getInstance().log(tagPrefix + "isPaying = " + paying)
            return
        }
        if (isSearching()) {
            AppLogger.getInstance().log(tagPrefix + "isSearching = " + isSearching())
            return
        }
        setSearching(true)
        AppLogger.getInstance().log(tagPrefix + "codeInfo = " + codeInfo)
        val number = codeInfo.number
        // In direct-open mode every scan is a customer search. In product mode a recognised pay
        // code pays the whole cart without a customer, and any other code is searched as a
        // customer.
        val passMode = TelroDorConfig.passType
        if (passMode == PassType.directOpenMode()) {
            searchCustomer(codeInfo.fromType, number)
        } else if (passMode == PassType.productMode()) {
            if (ListUtils.isNotEmpty(AppSession.sellingSession.sellingData.sellingProducts)) {
                Logger.debug("searchKeywords keyword = $number")
                if ("other" != AppSession.getPayCodeType(number)) {
                    if (!paying) {
                        paying = true
                        scannedCode = number
                        val sellingSession = AppSession.sellingSession
                        // With no customer there is no subsidy or money split, so the whole cart
                        // amount is charged online.
                        onlinePayAmount = sellingSession.sellingData.amount
                        sellingSession.ticketUid = MoneyFormatter.createUid()
                        ticket = TicketShow()
                        val products: MutableList<Product> = ArrayList()
                        for (product in AppSession.sellingSession.sellingData.sellingProducts) {
                            products.add(product.deepCopy())
                        }
                        ticket.products = products
                        ticket.totalAmount = AppSession.sellingSession.sellingData.amount
                        handleScannedCode()
                    }
                } else {
                    searchCustomer(codeInfo.fromType, number)
                }
            } else {
                showMessage("请先添加商品")
                setSearching(false)
            }
        }
    }

    /**
     * Only the message is shown; the status value is not used.
     */
    override fun showStatus(status: TelroDorBaseFragment.FaceStatus, msg: String?) {
        rootView.post {
            binding.statusTv.text = msg
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLogger.getInstance().log(
            tagPrefix + "onActivityResult requestCode = " + requestCode + ",resultCode = " + resultCode
        )
        // Code 4 is the return from the success screen; code 5 also clears the waiting-result flag
        // before the reset.
        if (requestCode == 4) {
            clearSellList()
        } else if (requestCode == 5) {
            setWaitingResult(false)
            clearSellList()
        }
    }

    override fun onClick(v: View?) {
        // Clicks too close together under this tag are dropped before the view id is read.
        if (ClickThrottle.isFastClick(tagPrefix + "onClick")) {
            return
        }
        v?.id
    }

    /**
     * Inflates the layout and shows the company name and the controls for the current pass mode.
     * In product mode it loads the fixed-price product. clearSellList then seeds the cart. When
     * firstLoad is set, the face model and camera start 500 ms after the view is created.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFoodBinding.inflate(inflater, container, false)
        rootView = binding.root
        initViews()
        val loginUser = AppSession.loginUser
        if (loginUser != null && loginUser.company != null) {
            binding.companyTv.text = AppSession.loginUser.company
        }
        binding.productLl.visibility = View.GONE
        val passMode = TelroDorConfig.passType
        if (passMode == PassType.directOpenMode()) {
            binding.openDoorLl.visibility = View.VISIBLE
        } else if (passMode == PassType.productMode()) {
            binding.openDoorLl.visibility = View.GONE
            binding.productLl.visibility = View.VISIBLE
            // When no product matches the stored key, selectedProduct stays null and
            // handleCustomerEntry later asks for a product to be configured.
            val productKey = TelroDorSettings.getFixPriceProduct()
            selectedProduct = ProductManager.getInstance().queryByKey(productKey)
            if (selectedProduct != null) {
                binding.productNameTv.text = selectedProduct?.name
                binding.productPriceTv.text = "¥" + MoneyFormatter.dcm2String(selectedProduct?.sellPrice)
            } else {
                binding.productNameTv.text = "未设置商品"
            }
        }
        clearSellList()
        if (firstLoad) {
            rootView.postDelayed({
                initFaceModel()
                startCamera(binding.textureView)
            }, 500L)
        }
        binding.settingsEntryTv.setOnLongClickListener {
            actionListener?.onLongPress()
            true
        }
        binding.settingsEntryIv.setOnLongClickListener {
            actionListener?.onLongPress()
            true
        }
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    @Subscribe
    fun onHttpRespond(data: ApiRespondData<*>) {
        val tag: String = data.getTag()
        Logger.debug("onHttpRespond data = $tag")
        // Replies whose tags were never added, or were cleared by cancelOnlinePay, stop here.
        if (!requestTags.contains(tag)) {
            Logger.debug("return onHttpRespond data = $tag")
            return
        }
        if (data.isSuccess) {
            hideLoading()
            if (tag == tagPrefix + "generalCodeCheckRequest") {
                AppLogger.getInstance().log("<<旧>>在线支付返回成功：" + data.raw)
                val result = data.result as SdkOnlinePayResult
                ticket.externalOrderNo = result.externalOrderNo
                ticket.localOrderNo = result.localOrderNo
                ticket.ticketPayments.add(SdkTicketPayment.getTicketPayment(payMethod, onlinePayAmount))
                saveTicket(ticket)
            } else if (tag == tagPrefix + "onlinePay") {
                val result = data.result as SdkOnlinePayResult
                AppLogger.getInstance().log("<<新>>支付返回结果：" + GsonHolder.getGson().toJson(result))
                handleOnlinePayResult(result, queryHandleType)
            } else if (tag == tagPrefix + "onlinePayCancel") {
                // The cancel tag is removed once its reply arrives, so a repeated reply for it is
                // ignored.
                requestTags.remove(tag)
                if (newPayFlow) {
                    val result = data.result as SdkOnlinePayResult
                    AppLogger.getInstance().log("<<新>>支付cancel返回：" + GsonHolder.getGson().toJson(result))
                    handleOnlinePayResult(result, cancelHandleType)
                } else {
                    val result = data.result as SdkOnlinePayCancelResult
                    AppLogger.getInstance().log("<<旧>>支付cancel返回：" + GsonHolder.getGson().toJson(result))
                    Logger.debug("cancelResult = $result")
                    if (result.isPayed) {
                        ticket.ticketPayments.add(SdkTicketPayment.getTicketPayment(payMethod, onlinePayAmount))
                        saveTicket(ticket)
                    } else {
                        showPayError("该单据已经取消")
                    }
                }
            }
        } else {
            hideLoading()
            if (tag == tagPrefix + "generalCodeCheckRequest" || tag == tagPrefix + "onlinePay"
                || tag == tagPrefix + "onlinePayCancel"
            ) {
                AppLogger.getInstance().log(
                    "在线支付返回失败：" + data.raw +
                        "\n getVolleyErrorMessage = " + data.volleyErrorMessage + "\n getAllErrorMessage" +
                        data.allErrorMessage
                )
                handlePayError(data)
            }
            // 后台检查外网是否可用
            if (!checkingNetwork) {
                checkingNetwork = true
                BackgroundExecutor.getInstance().execute {
                    val online = NetworkStatus.isInternetAvailable()
                    checkingNetwork = false
                    if (!online) {
                        postWarning(getString(R.string.net_error_warning))
                    }
                }
            }
            if (!NetworkStatus.isNetworkConnected()) {
                postWarning(getString(R.string.net_error_warning))
            }
        }
    }

    @Subscribe
    fun onLoadingEvent(event: LoadingEvent) {
        Logger.debug(event)
        val tag = event.tag
        if (tagPrefix + "waitPay" == tag) {
            if (event.actionCode == 1) {
                cancelOnlinePay()
            } else if (event.actionCode == 5) {
                showPendingCancelDialog(false)
            }
        }
    }

    override fun onFaceIdsMatched(faces: List<String>) {
    }
}
