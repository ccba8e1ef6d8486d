package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import api.ApiConstants
import api.ApiTask
import api.CouponPayHelper
import api.PayApi
import app.iot.mqtt.MqttHelper
import app.login.ApiCallback
import app.login.ApiClient
import app.login.CashierLogin
import app.login.CommonApiListener
import app.scanner.Reader2
import app.scanner.ReaderFactory
import app.scanner.ScannerDevice
import app.scanner.ScannerFactory
import app.session.AppConfig
import app.session.AppSession
import app.telrodor.PassType
import app.telrodor.TelroDorConfig
import app.telrodor.TelroDorSettings
import cn.valririo.www.android_phone_pos.activity.comm.WarningDialogFragment
import cn.valririo.www.android_phone_pos.activity.main.TelroDorCourseSelectFragment
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.food.FoodFragment
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.scenicspot.ScenicspotFragment
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.scenicspot.ScenicspotPhoneFragment
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting.TelroDorMenuActivity
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting.TelroDorSettingNewActivity
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.AttendanceItems
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.CodeInfo
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.FROM_TYPE_CARD
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.FROM_TYPE_FACE
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.FROM_TYPE_SCAN
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.KcmCode
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.KcmShow
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.PassageMode
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.TicketShow
import cn.valririo.www.android_phone_pos.base.BaseActivity
import cn.valririo.www.android_phone_pos.base.BaseDialogFragment
import cn.valririo.www.android_phone_pos.base.BaseFragment
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.mo.CustomerAttachedInfo
import cn.valririo.www.mo.Product
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.InputEvent
import cn.valririo.www.otto.RefreshEvent
import cn.valririo.www.util.AppSettings
import cn.valririo.www.util.DateFormatter
import cn.valririo.www.util.FeedbackUtils
import cn.valririo.www.util.GsonHolder
import cn.valririo.www.util.MoneyFormatter
import cn.valririo.www.util.StringUtil
import cn.valririo.www.vo.SdkAttendanceItem
import cn.valririo.www.vo.SdkCustomer
import cn.valririo.www.vo.SdkCustomerPayMethod
import cn.valririo.www.vo.SdkOnlinePayResult
import cn.valririo.www.vo.SdkTicketPayment
import com.google.gson.JsonParseException
import com.squareup.otto.Subscribe
import dao.ProductManager
import logging.AppLogger
import selling.CheckoutDialog
import selling.PaymentCallback
import java.math.BigDecimal

/**
 * The gate's main screen and the app's launcher. It loads the gate settings, asks for a login
 * when none is kept (TelroDorLoginActivity) and for a pass mode when none is set, then shows the
 * industry's gate fragment (food: FoodFragment; scenic spot: ScenicspotFragment, or
 * ScenicspotPhoneFragment for phone checking), whose long press opens the gate menu. It opens the
 * code scanner, the card reader and the remote door control (MQTT), and hands every code read to
 * the fragment; the training gate, which has none, handles its codes itself. It also serves the
 * host-side callbacks of this package: customer entry, course attendance, booking codes, the
 * success page, warnings, and the training gate's product charge.
 */
class TelroDorMainActivity : BaseActivity() {

    /** A customer or code lookup is in progress; further codes wait until it is cleared. */
    var isSearching = false

    /** A training gate's code is being handled, until its success page or warning closes. */
    private var passing = false

    private var gateFragment: TelroDorBaseFragment? = null
    private var scanner: ScannerDevice? = null
    private var reader: Reader2? = null
    private var mqttHelper: MqttHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_telrodor_main)
        findViewById<View>(R.id.settings_entry_tv).setOnLongClickListener {
            openMenu()
            true
        }
        BusProvider.getInstance().register(this)
        TelroDorConfig.loadSettings()
        if (CashierLogin.isLoggedIn()) {
            showGate()
        } else {
            startLogin()
        }
        openDevices()
    }

    private fun startLogin() {
        startActivityForResult(Intent(this, TelroDorLoginActivity::class.java), REQUEST_LOGIN)
    }

    /** The pass-mode screen when no pass mode is set, else the gate fragment. */
    private fun showGate() {
        if (isPassModeMissing()) {
            TelroDorConfig.startPassModeActivity(this, true)
        } else {
            showGateFragment()
        }
    }

    override fun onDestroy() {
        BusProvider.getInstance().unregister(this)
        closeDevices()
        super.onDestroy()
    }

    /**
     * Scenic-spot and training gates are set up by their verification methods, the food gate by a
     * pass type (-1 until one is chosen).
     */
    private fun isPassModeMissing(): Boolean {
        return if (AppSettings.isScenicSpotIndustry() || AppSettings.isTrainingIndustry()) {
            TelroDorConfig.getVerifyMethodCount() == 0
        } else {
            TelroDorConfig.passType == -1
        }
    }

    /**
     * Puts the industry's gate fragment on screen, in place of the one shown before. The training
     * industry has no gate fragment: the screen then shows only its own settings entry.
     */
    private fun showGateFragment() {
        val settingsEntry = findViewById<View>(R.id.settings_entry_tv)
        if (AppSettings.isTrainingIndustry()) {
            gateFragment?.let { supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss() }
            gateFragment = null
            settingsEntry.visibility = View.VISIBLE
            return
        }
        settingsEntry.visibility = View.GONE
        val fragment: TelroDorBaseFragment = if (AppSettings.isScenicSpotIndustry()) {
            if (TelroDorConfig.isPhoneScanCodeFun()) {
                ScenicspotPhoneFragment.newInstance().also {
                    it.setLongPressListener(object : ScenicspotPhoneFragment.OnLongPressListener {
                        override fun onLongPress() {
                            openMenu()
                        }
                    })
                }
            } else {
                ScenicspotFragment.create().also {
                    it.setOnOperationListener(object : ScenicspotFragment.OnOperationListener {
                        override fun onOperation() {
                            openMenu()
                        }
                    })
                }
            }
        } else {
            FoodFragment.create().also {
                it.setActionListener(object : FoodFragment.ActionListener {
                    override fun onLongPress() {
                        openMenu()
                    }
                })
            }
        }
        gateFragment = fragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_fl, fragment)
            .commitAllowingStateLoss()
    }

    private fun openMenu() {
        startActivityForResult(Intent(this, TelroDorMenuActivity::class.java), REQUEST_MENU)
    }

    // ── devices ──

    private fun openDevices() {
        scanner = ScannerFactory.create()
        scanner?.open(object : CommonApiListener {
            override fun success() {
                AppLogger.getInstance().log("扫码器初始化成功")
            }

            override fun error(errMsg: String?) {
                AppLogger.getInstance().log("扫码器初始化失败：$errMsg")
            }
        })
        reader = ReaderFactory.createReader()
        reader?.start(CardReaderInitCallback())
        mqttHelper = MqttHelper()
        mqttHelper?.connect(this, object : CommonApiListener {
            override fun success() {
                AppLogger.getInstance().log("远程开门已连接")
            }

            override fun error(errMsg: String?) {
                AppLogger.getInstance().log("远程开门连接失败：$errMsg")
            }
        })
    }

    private fun closeDevices() {
        scanner?.close()
        scanner = null
        reader?.close()
        reader = null
        mqttHelper?.release()
        mqttHelper = null
    }

    /**
     * Codes read by the scanner (type 0), the card readers (1, magnetic cards 5) and the offline
     * face search (8, a face id) go to the gate fragment. The scenic-spot gate takes faces only as
     * matched face ids. Without a gate fragment (training) the code looks the member up.
     */
    @Subscribe
    fun onInputEvent(event: InputEvent) {
        val data = event.data
        if (StringUtil.isNullOrEmpty(data)) {
            return
        }
        val codeInfo = when (event.type) {
            0 -> CodeInfo(FROM_TYPE_SCAN, data, null)
            1, 5 -> CodeInfo(FROM_TYPE_CARD, data, null)
            8 -> CodeInfo(FROM_TYPE_FACE, data, null)
            else -> return
        }
        val fragment = gateFragment
        if (fragment == null) {
            onTrainingCode(event.type, codeInfo)
        } else if (fragment is ScenicspotFragment && codeInfo.fromType == FROM_TYPE_FACE) {
            fragment.onFaceIdsMatched(listOf(data))
        } else {
            fragment.onCodeScanned(codeInfo)
        }
    }

    /**
     * A code at the training gate, of a kind its pass-mode screen accepts (scans: 扫码, cards:
     * 刷卡, faces: 顾客), one at a time. The 扫码 function takes it as a booking code; 扫码+次卡
     * takes a scanned course code (a KcmCode written as JSON); any other code is a member's.
     */
    private fun onTrainingCode(type: Int, codeInfo: CodeInfo) {
        val accepted = when (type) {
            0 -> TelroDorSettings.isScanVerification()
            8 -> TelroDorSettings.isCustomerVerification()
            else -> TelroDorSettings.isCardVerification()
        }
        if (!accepted || passing) {
            return
        }
        passing = true
        val courseCode = if (type == 0 && TelroDorConfig.isScanAndPassProductFun()) readCourseCode(codeInfo.number) else null
        if (TelroDorConfig.isScanCodeFun()) {
            openDoorByBooking(codeInfo.number)
        } else if (courseCode != null) {
            val customer = SdkCustomer()
            customer.uid = courseCode.customerUid!!
            checkPassProduct(customer, codeInfo.number, courseCode)
        } else {
            searchCustomer(codeInfo)
        }
    }

    /** A course code names the member and the member's pass product: {"customerUid":…,"customerPassProductUid":…}. */
    private fun readCourseCode(code: String): KcmCode? {
        val kcm = try {
            GsonHolder.getGson().fromJson(code, KcmCode::class.java)
        } catch (e: JsonParseException) {
            null
        }
        return if (kcm?.customerUid != null && kcm.customerPassProductUid != null) kcm else null
    }

    /** The booking code is written off once at the server (its venueApptItemId), which opens the door. */
    private fun openDoorByBooking(code: String) {
        showLoading()
        val params = HashMap<String, Any>(ApiConstants.baseParams)
        params["venueApptItemId"] = code
        params["writeoffTimes"] = 1
        ApiClient.postRequest(ApiConstants.buildUrl("venue/apptOpenDoor"), this, params, Any::class.java, 0, DoorOpenCallback(code, this))
    }

    /**
     * The member's pass products from the server, of those the settings accept (the pass cards
     * of 扫码+次卡 on the general screen, else the pass products of the pass-mode screen), go to
     * PassProductCallback with the course code, or for a member with the first of them.
     */
    private fun checkPassProduct(customer: SdkCustomer, extra: String, courseCode: KcmCode?) {
        val accepted = (if (TelroDorConfig.isScanAndPassProductFun()) TelroDorSettings.getUsePassProduct() else TelroDorSettings.getPassProductUids()).split(",")
        showLoading()
        val params = HashMap<String, Any>(ApiConstants.baseParams)
        params["customerUid"] = customer.uid
        ApiClient.postRequest(ApiConstants.buildUrl("customer/queryCustomerAttachedInfo"), this, params, CustomerAttachedInfo::class.java, 0, object : ApiCallback {
            override fun error(response: ApiRespondData<*>) {
                showWarning(response.volleyErrorMessage)
            }

            override fun success(response: ApiRespondData<*>) {
                val info = response.result as CustomerAttachedInfo?
                if (!response.isSuccess || info == null) {
                    showWarning(response.volleyErrorMessage)
                    return
                }
                info.passProducts?.retainAll { it.passProductUid.toString() in accepted }
                val kcm = courseCode ?: KcmCode()
                kcm.customerUid = customer.uid
                if (courseCode == null) {
                    kcm.customerPassProductUid = info.passProducts?.firstOrNull()?.uid
                }
                PassProductCallback(this@TelroDorMainActivity, extra, kcm, customer).success(response)
            }
        })
    }

    /** One member lookup at a time: by face id, else by the code or card number. */
    private fun searchCustomer(codeInfo: CodeInfo) {
        if (isSearching) {
            return
        }
        isSearching = true
        showLoading()
        if (codeInfo.fromType == FROM_TYPE_FACE) {
            CouponPayHelper.searchCustomerByFace(this, codeInfo.number, CustomerLoadCallback(this))
        } else {
            CouponPayHelper.searchCustomers(this, codeInfo.number, CustomerSearchCallback(this))
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_MENU -> if (resultCode == Activity.RESULT_OK && data?.getIntExtra("menu", -1) == MENU_SETTINGS) {
                startActivityForResult(Intent(this, TelroDorSettingNewActivity::class.java), REQUEST_SETTINGS)
            }
            // The settings screen has loaded the settings again (or logged out); the devices, the
            // lock and the pass mode may have changed.
            REQUEST_SETTINGS, REQUEST_PASS_MODE_TRAINING, REQUEST_PASS_MODE_SCENICSPOT, REQUEST_PASS_MODE_FOOD -> {
                TelroDorConfig.loadSettings()
                closeDevices()
                openDevices()
                if (CashierLogin.isLoggedIn()) {
                    showGate()
                } else {
                    startLogin()
                }
            }
            // Without a login the app closes; a gate already shown re-runs its login check.
            REQUEST_LOGIN -> when {
                resultCode != Activity.RESULT_OK -> finish()
                gateFragment == null -> showGate()
                else -> BusProvider.getInstance().post(RefreshEvent(67))
            }
            REQUEST_SUCCESS, REQUEST_WARNING -> {
                isSearching = false
                passing = false
            }
        }
    }

    // ── members the host-side callbacks call ──

    /** The gate's warning popup (closes by itself); the lookup is over when it closes. */
    override fun showWarning(msg: String?) {
        dismissLoading()
        val intent = Intent(this, TelroDorPopWarning::class.java)
        intent.putExtra("warning_msg", msg)
        startActivityForResult(intent, REQUEST_WARNING)
    }

    /**
     * A recognised customer, when valid (found, enabled, not expired), passes as the gate's
     * function says: 开门 opens the door; 扫码+次卡 and 通行商品 check the member's pass products,
     * except that 通行商品 with the 验证商品 pass type charges the product.
     */
    fun triggerCustomerEntry(customer: SdkCustomer?) {
        if (customer == null) {
            showWarning(getString(R.string.search_no_customers))
            return
        }
        if (customer.enable == 0) {
            showWarning(getString(R.string.customer_disable))
            return
        }
        val expiryDate = customer.expiryDate
        if (!StringUtil.isNullOrEmpty(expiryDate) && expiryDate < DateFormatter.getDateTimeStr()) {
            showWarning(getString(R.string.customer_expired))
            return
        }
        if (TelroDorConfig.isOpenDoorFun()) {
            val ticketShow = TicketShow()
            ticketShow.passageMode = PassageMode.MODE_1.value
            ticketShow.sdkCustomer = customer
            openSuccessPage(ticketShow)
        } else if (TelroDorConfig.isPassProductFun() && TelroDorConfig.passType == PassType.productType()) {
            chargeProduct(customer)
        } else {
            checkPassProduct(customer, customer.name, null)
        }
    }

    /** The success page opens the door; the food gate resets its cart when it closes. */
    fun openSuccessPage(ticketShow: TicketShow) {
        val food = gateFragment as? FoodFragment
        if (food != null) {
            food.finishWithTicket(ticketShow)
            return
        }
        dismissLoading()
        val intent = Intent(this, TelroDorSuccessActivity::class.java)
        intent.putExtra("ticketShow", ticketShow)
        startActivityForResult(intent, REQUEST_SUCCESS)
    }

    /** The customer picks one of the courses; the chosen one is attended on the pass product. */
    fun showCourseSelectAction(customer: SdkCustomer, kcms: ArrayList<KcmShow>, customerPassProductUid: Long) {
        val fragment = TelroDorCourseSelectFragment.newInstance(kcms)
        fragment.setResultCallback(object : BaseFragment.ResultCallback {
            override fun onResult(resultCode: Int, data: Intent?) {
                val kcmShow = data?.getSerializableExtra("kcmShows") as KcmShow?
                if (resultCode == Activity.RESULT_OK && kcmShow != null) {
                    attendWithCourse(customer, kcmShow.productUid, customerPassProductUid)
                } else {
                    isSearching = false
                    passing = false
                }
            }
        })
        showFragment(fragment, false)
    }

    /**
     * Records one attendance of the course on the customer's pass product at the server
     * (passProductUseTimes uses, credited to the gate's guider), then opens the door showing the
     * pass product's times before this attendance.
     */
    fun attendWithCourse(customer: SdkCustomer, productUid: Long, customerPassProductUid: Long) {
        showLoading()
        val item = SdkAttendanceItem()
        item.customerUid = customer.uid
        item.customerPassProductUid = customerPassProductUid
        val body = HashMap<String, Any>(ApiConstants.COMMON_PARAMS)
        body["serviceUid"] = productUid
        TelroDorConfig.telroDorGuider?.let { body["guiderUid"] = it.uid }
        body["attendanceItems"] = listOf(item)
        body["useTimes"] = TelroDorConfig.passProductUseTimes
        val url = ApiConstants.buildUrl(ApiConstants.apiBaseUrl, "passproduct/attendance")
        ApiClient.postRequest(url, this, body, AttendanceItems::class.java, 0, object : ApiCallback {
            override fun error(response: ApiRespondData<*>) {
                showWarning(response.volleyErrorMessage)
            }

            override fun success(response: ApiRespondData<*>) {
                dismissLoading()
                val result = response.result as AttendanceItems?
                if (!response.isSuccess || result == null) {
                    showWarning(response.volleyErrorMessage)
                    return
                }
                val ticketShow = TicketShow()
                ticketShow.passageMode = PassageMode.MODE_3.value
                ticketShow.sdkCustomer = customer
                ticketShow.attendanceItem = result.attendanceItems?.firstOrNull()
                ticketShow.customerPassproductUid = customerPassProductUid.toString()
                ticketShow.productUid = productUid.toString()
                ticketShow.guiderUid = TelroDorConfig.telroDorGuider?.uid
                openSuccessPage(ticketShow)
            }
        })
    }

    // ── 验证商品: the member pays for the product, from the balance and the rest online ──

    var ticket = TicketShow()
        private set
    var onlinePayMethod: SdkCustomerPayMethod? = null
        private set
    var onlinePayAmount: BigDecimal = BigDecimal.ZERO
        private set
    private var payCode: String? = null

    /**
     * The products of the pass-mode screen's 验证商品 (by barcode) are sold to the member: the
     * balance pays what it can, the customer's payment code the rest (PayApi.onlinePay).
     */
    private fun chargeProduct(customer: SdkCustomer) {
        val products = TelroDorSettings.getUsePassProduct().split(",")
            .mapNotNull { ProductManager.getInstance().getProductByBarcode(it) }.map { Product(it, BigDecimal.ONE) }
        if (products.isEmpty()) {
            showWarning(getString(R.string.please_setting_product_first))
            return
        }
        AppSession.sellingSession.ticketUid = MoneyFormatter.createUid()
        ticket = TicketShow()
        ticket.passageMode = PassageMode.MODE_4.value
        ticket.sdkCustomer = customer
        ticket.products = products
        ticket.totalAmount = products.sumOf { it.amount }
        ticket.guiderUid = TelroDorConfig.telroDorGuider?.uid
        val money = customer.money ?: BigDecimal.ZERO
        val fromBalance = money.min(ticket.totalAmount)
        if (fromBalance.signum() > 0) {
            ticket.ticketPayments.add(SdkTicketPayment.getTicketPayment(SdkCustomerPayMethod.getSdkCustomerPayMethodWithCode(2), fromBalance))
        }
        ticket.balance = MoneyFormatter.dcm2String(money.subtract(fromBalance))
        onlinePayAmount = ticket.totalAmount.subtract(fromBalance)
        if (onlinePayAmount.signum() == 0) {
            finishTicketAction(ticket)
            return
        }
        val scanner = TelroDorScannerFragment.newInstance(MoneyFormatter.dcm2String(onlinePayAmount))
        scanner.setResultCallback(object : BaseFragment.ResultCallback {
            override fun onResult(resultCode: Int, data: Intent?) {
                payCode = data?.getStringExtra("resultCode")
                passing = resultCode == Activity.RESULT_OK && payCode != null
                if (passing) {
                    onlinePayMethod = AppSession.getPayMethodByType(AppSession.getPayCodeType(payCode))
                    showLoading()
                    requestOnlinePay()
                }
            }
        })
        showFragment(scanner, false)
    }

    private fun requestOnlinePay() {
        PayApi.onlinePay(AppSession.sellingSession.ticketUid, payCode, onlinePayAmount, onlinePayMethod!!.code.toInt(),
            ticket.products, ticket.sdkCustomer.uid, PAY_TAG, ApiTask.defaultConfig())
    }

    /**
     * The payment's replies: paid saves the ticket, still paying asks again, a refusal is shown,
     * and no answer leaves the cashier to say whether the customer paid (PaymentDialogCallback).
     */
    @Subscribe
    fun onPayRespond(data: ApiRespondData<*>) {
        val cancel = data.tag == PAY_TAG + "onlinePayCancel"
        if (data.tag != PAY_TAG && !cancel) {
            return
        }
        val result = data.result as SdkOnlinePayResult?
        when {
            data.volleyError != null -> askCashier(cancel)
            !data.isSuccess || result == null -> showPayErrorAction(data.allErrorMessage)
            result.payStatus == 3 -> {
                ticket.ticketPayments.add(SdkTicketPayment.getTicketPayment(onlinePayMethod, onlinePayAmount))
                ticket.externalOrderNo = result.externalOrderNo
                finishTicketAction(ticket)
            }
            result.payStatus == 2 && !cancel -> findViewById<View>(R.id.content_fl).postDelayed({ requestOnlinePay() }, AppConfig.payQueryInterval.toLong())
            else -> showPayErrorAction(getString(R.string.payment_failed_ple_try_again))
        }
    }

    /** The cashier's dialog, as the food gate's: the customer paid (force complete) or not. */
    private fun askCashier(forceCheckout: Boolean) {
        dismissLoading()
        val callback = PaymentDialogCallback(forceCheckout, this)
        val dialog = WarningDialogFragment.newInstance(R.string.warning, R.string.force_complete_confirm_warning)
        dialog.setNegativeText(getString(R.string.customer_un_pay))
        dialog.setPositiveText(getString(R.string.customer_paid))
        dialog.setActionCallback(object : BaseDialogFragment.ActionCallback {
            override fun onNegative() = callback.onClose()

            override fun onBack() = callback.onBack()

            override fun onPositive(data: Intent?) = callback.onForceCheckout(data)
        })
        dialog.show(this)
    }

    fun showPayErrorAction(msg: String) {
        FeedbackUtils.playSound(this, R.raw.pay_error)
        showWarning(msg)
    }

    fun triggerCancelOnlinePay() {
        showLoading()
        PayApi.cancelOnlinePay(null, AppSession.sellingSession.ticketUid, onlinePayMethod!!.code, PAY_TAG)
    }

    /** Saves the paid ticket (through the server when the balance pays part), then opens the door. */
    fun finishTicketAction(ticket: TicketShow) {
        val order = CheckoutDialog(AppSession.sellingSession.ticketUid, ticket.totalAmount, ticket.ticketPayments)
        order.setProducts(ticket.products)
        order.setRemark(ticket.remark)
        order.setCustomer(ticket.sdkCustomer, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO)
        order.setPrintEnabled(false)
        order.setExternalOrderNo(ticket.externalOrderNo)
        order.prepare()
        if (!order.isAsyncSave) {
            openSuccessPage(ticket)
            return
        }
        order.submit(object : PaymentCallback {
            override fun success() = openSuccessPage(ticket)

            override fun error(msg: String?) = showPayErrorAction("支付失败:$msg")
        })
    }

    companion object {
        const val REQUEST_SUCCESS = 4
        const val REQUEST_WARNING = 5
        const val REQUEST_LOGIN = 3
        const val REQUEST_MENU = 70
        const val REQUEST_SETTINGS = 71
        const val REQUEST_PASS_MODE_TRAINING = 9120
        const val REQUEST_PASS_MODE_SCENICSPOT = 9121
        const val REQUEST_PASS_MODE_FOOD = 9122

        /** TelroDorMenuActivity's "menu" extra for the settings entry. */
        const val MENU_SETTINGS = 12

        /** The request tag of the training gate's online payment. */
        const val PAY_TAG = "TelroDorMainActivity.onlinePay"
    }
}
