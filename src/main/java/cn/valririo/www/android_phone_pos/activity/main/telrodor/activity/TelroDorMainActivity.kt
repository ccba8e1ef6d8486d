package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import api.ApiConstants
import api.CouponPayHelper
import app.iot.mqtt.MqttHelper
import app.login.ApiCallback
import app.login.ApiClient
import app.login.CashierLogin
import app.login.CommonApiListener
import app.scanner.Reader2
import app.scanner.ReaderFactory
import app.scanner.ScannerDevice
import app.scanner.ScannerFactory
import app.telrodor.TelroDorConfig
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
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.KcmShow
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.PassageMode
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.TicketShow
import cn.valririo.www.android_phone_pos.base.BaseActivity
import cn.valririo.www.android_phone_pos.base.BaseFragment
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.InputEvent
import cn.valririo.www.otto.RefreshEvent
import cn.valririo.www.util.AppSettings
import cn.valririo.www.util.DateFormatter
import cn.valririo.www.util.StringUtil
import cn.valririo.www.vo.SdkAttendanceItem
import cn.valririo.www.vo.SdkCustomer
import cn.valririo.www.vo.SdkCustomerPayMethod
import com.squareup.otto.Subscribe
import logging.AppLogger
import java.math.BigDecimal

/**
 * The gate's main screen and the app's launcher. It loads the gate settings, asks for a login
 * when none is kept (TelroDorLoginActivity) and for a pass mode when none is set, then shows the
 * industry's gate fragment (food: FoodFragment; scenic spot: ScenicspotFragment, or
 * ScenicspotPhoneFragment for phone checking), whose long press opens the gate menu. It opens the code scanner, the card reader and the remote door control (MQTT),
 * and hands every code read to the fragment. It also serves the host-side callbacks of this
 * package: customer entry, course attendance, the success page, warnings, and the online payment
 * members, which are the current FoodFragment's.
 */
class TelroDorMainActivity : BaseActivity() {

    /** A customer or code lookup is in progress; further codes wait until it is cleared. */
    var isSearching = false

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
     * Scenic-spot gates are set up by their verification methods, the other industries by a
     * pass type (-1 until one is chosen).
     */
    private fun isPassModeMissing(): Boolean {
        return if (AppSettings.isScenicSpotIndustry()) {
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
            searchCustomer(codeInfo)
        } else if (fragment is ScenicspotFragment && codeInfo.fromType == FROM_TYPE_FACE) {
            fragment.onFaceIdsMatched(listOf(data))
        } else {
            fragment.onCodeScanned(codeInfo)
        }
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
            REQUEST_SUCCESS, REQUEST_WARNING -> isSearching = false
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
     * A recognised customer passes when valid (found, enabled, not expired) and the gate's
     * function is to open the door.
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
        } else {
            showWarning("未知模式")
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

    // ── online payment: the food gate's own payment ──

    private val foodFragment: FoodFragment
        get() = gateFragment as? FoodFragment ?: throw IllegalStateException("没有餐饮收银页面")

    val ticket: TicketShow
        get() = foodFragment.ticket

    val onlinePayMethod: SdkCustomerPayMethod?
        get() = foodFragment.payMethod

    val onlinePayAmount: BigDecimal
        get() = foodFragment.onlinePayAmount

    fun showPayErrorAction(msg: String) {
        foodFragment.showPayError(msg)
    }

    fun triggerCancelOnlinePay() {
        foodFragment.cancelOnlinePay()
    }

    fun finishTicketAction(ticket: TicketShow) {
        foodFragment.saveTicket(ticket)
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
    }
}
