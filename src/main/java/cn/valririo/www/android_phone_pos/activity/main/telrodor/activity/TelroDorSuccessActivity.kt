/*
 * Shows the result screen after a gate ticket check. It reads the TicketShow extra, fills two
 * label/value rows with either the cashier balances or the pass-product usage and expiry, and
 * shows the customer card. With no door lock configured it only sets a status text. Otherwise it
 * asks DoorManager to open the door and moves each listener callback onto the UI thread. Success
 * starts a countdown that closes the screen, and failure shows the error text and the close
 * button. Both outcomes post an OpenGatewayLog with result 1 or 0, and the countdown timer is
 * shared state cancelled on close and in onDestroy.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import doorlock.DoorLockListener
import doorlock.DoorManager
import doorlock.DoorStatus

import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.OpenGatewayLog
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.TicketShow
import cn.valririo.www.android_phone_pos.base.BaseActivity
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.util.FeedbackUtils
import cn.valririo.www.util.StringUtil
import cn.valririo.www.view.CircleImageView
import cn.valririo.www.vo.SdkCustomer

import app.telrodor.TelroDorConfig
import app.telrodor.GateTicketApi

import app.session.AppSession
import app.session.CurrencyText

import logging.Logger
import logging.AppLogger
import api.ApiConstants

import java.math.BigDecimal

class TelroDorSuccessActivity:BaseActivity() {

    private var ticketShow: TicketShow? = null
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_telrodor_success)
        initViews()
        // The cast is to a non-null type, so the extra must be present; later safe calls on
        // ticketShow only guard its fields.
        ticketShow = intent.getSerializableExtra("ticketShow") as TicketShow
        // These balance rows are written first; if an attendanceItem exists, the block below
        // overwrites both rows with pass-product data.
        if (TelroDorConfig.isCashierFun()){
            val fun1LT: TextView = findViewById(R.id.fun1_l_tv)
            fun1LT.text = "余额"
            val fun1RT: TextView = findViewById(R.id.fun1_r_tv)
            fun1RT.text = "${CurrencyText.symbol}${ticketShow?.balance}"
            // The subsidy row is filled only when subsidyAmountList is non-null, though the value
            // shown is subsidyBalance.
            if (ticketShow?.subsidyAmountList != null){
                val fun2LT: TextView = findViewById(R.id.fun2_l_tv)
                fun2LT.text = "补贴余额"
                val fun2RT: TextView = findViewById(R.id.fun2_r_tv)
                fun2RT.text = "${CurrencyText.symbol}${ticketShow?.subsidyBalance}"
            }
        }
        ticketShow?.attendanceItem?.let {
            //存在计次
            val cp = it.costCustomerPassProduct
            val useTimes: String
            // A missing pass product or a null timeLimitable is handled like 1, the limited-use
            // case.
            if (cp?.passProduct?.timeLimitable == null || cp.passProduct.timeLimitable == 1) {
                //限次
                val remainTimes: Int
                val decimalAvailableTimes: BigDecimal? = cp?.decimalAvailableTimes
                // A positive decimal count wins and is truncated, so 3.7 becomes 3. Otherwise
                // availableTimes is used, and it must be non-null here.
                remainTimes = if (decimalAvailableTimes != null && decimalAvailableTimes > BigDecimal.ZERO) {
                    decimalAvailableTimes.toInt()
                } else {
                    cp?.availableTimes!!
                }
                // Example: description "Swim" with buyAvailableTimes 10 gives "Swimx10".
                useTimes = "${cp?.passProduct?.description}x${cp?.buyAvailableTimes}"
                // The count passed to the string is reduced by the configured uses per pass, so 5
                // available with passProductUseTimes 1 shows 4.
                val remainingTimes = getString(R.string.remain_time, remainTimes - TelroDorConfig.passProductUseTimes)
                val fun1LT: TextView = findViewById(R.id.fun1_l_tv)
                fun1LT.text = useTimes
                val fun1RT: TextView = findViewById(R.id.fun1_r_tv)
                fun1RT.text = remainingTimes
            } else {
                //不限次
                useTimes = "${cp.passProduct?.description}"
                val fun1LT: TextView = findViewById(R.id.fun1_l_tv)
                fun1LT.text = useTimes
                val fun1RT: TextView = findViewById(R.id.fun1_r_tv)
                fun1RT.text = getString(R.string.not_limit_times)
            }
            var endTime: String?
            if (StringUtil.isEmpty(cp.expireDate)) {
                endTime = getString(R.string.exp_unlimited)
            } else {
                endTime = cp.expireDate
                if (endTime!!.length > 10) {
                    endTime = cp.expireDate.substring(0, 10)
                }
            }
            val fun2LT: TextView = findViewById(R.id.fun2_l_tv)
            fun2LT.text = "到期时间"
            val fun2RT: TextView = findViewById(R.id.fun2_r_tv)
            fun2RT.text = endTime
        }
        showCustomerInfo(ticketShow?.sdkCustomer)
        val tvClose: TextView = findViewById(R.id.close_tv)
        // Cancelling first stops onFinish from calling closeActivity a second time after this
        // manual close.
        tvClose.setOnClickListener {
            countDownTimer?.cancel()
            closeActivity()
        }
        // In the no-lock branch no door call is made, so no OpenGatewayLog is sent and no
        // countdown starts.
        if (TelroDorConfig.doorLockType == DoorManager.getTypeNone()){
            //为无门锁设备时走验证成功
            if (TelroDorConfig.isPassProductFun()){
                //为计次时显示扣卡成功
                val openStateTv :TextView = findViewById(R.id.open_state_tv)
                openStateTv.text = getString(R.string.buckle_card_success)
            }else{
                // Scan-code modes show the verify text; every other mode reports that no door lock
                // is set.
                if (TelroDorConfig.isPhoneScanCodeFun() || TelroDorConfig.isScanCodeFun()){
                    val openStateTv :TextView = findViewById(R.id.open_state_tv)
                    openStateTv.text = getString(R.string.verify_success)
                }else{
                    val openStateTv :TextView = findViewById(R.id.open_state_tv)
                    openStateTv.text = getString(R.string.door_lock_no_setting)
                }

            }
        }else{
            //请求开门
            requestOpenDoor()
        }
    }

    /**
     * 展示用户信息
     * @param customer 用户信息 为空时不展示
     */
    private fun showCustomerInfo(customer: SdkCustomer?) {
        // With a null customer the whole detail block is hidden, and no image or name is set.
        if (customer != null) {
            val customerIv: CircleImageView = findViewById(R.id.customer_iv)
            customerIv.setDefaultImageResId(R.drawable.customer_detail_icon)
            customerIv.setErrorImageResId(R.drawable.customer_detail_icon)
            val photoPath = customer.photoPath
            // A non-empty relative path is joined to ApiConstants.imageBaseUrl. Otherwise null is
            // passed, and the default and error drawables set above remain in place.
            if (photoPath != null && photoPath.isNotEmpty()) {
                customerIv.setImageUrl(
                    ApiConstants.imageBaseUrl + photoPath,
                    ManagerApp.getImageLoader()
                )
            } else {
                customerIv.setImageUrl(null, ManagerApp.getImageLoader())
            }
            val nameTv: TextView = findViewById(R.id.name_tv)
            nameTv.text = customer.name
            val customerDetailLl: LinearLayout = findViewById(R.id.customer_detail_ll)
            customerDetailLl.visibility = View.VISIBLE

        } else {
            val customerDetailLl: LinearLayout = findViewById(R.id.customer_detail_ll)
            customerDetailLl.visibility = View.GONE
        }
    }

    /**
     * 请求开门
     */
    private fun requestOpenDoor() {
        //正在开门
        val openStateTv: TextView = findViewById(R.id.open_state_tv)
        openStateTv.text = getString(R.string.door_opening)
        // Each callback that touches views wraps that work in runOnUiThread, which keeps UI work
        // on the main thread.
        DoorManager.openDoor(
            1,
            object : DoorLockListener {
                override fun onInfo(warning: String) {
                    AppLogger.getInstance().log(tag + "warning：" + warning)
                    runOnUiThread {
                        showToast(warning)
                    }
                }

                override fun error(errMsg: String) {
                    runOnUiThread {
                        showOpenFailure(errMsg)
                    }
                }

                // Only success statuses change the screen; any other status is just logged, so the
                // text stays at "opening" until success or error.
                override fun onStatus(status: Int) {
                    if (DoorStatus.isOpenSuccess(status)) {
                        AppLogger.getInstance().log(tag + "startCountDown isOpenSuccess")
                        postOpenSuccess()
                        // The success log is sent from the listener callback itself, not from the
                        // UI-thread block.
                        saveOpenGatewayLog(1)
                    }else {
                        AppLogger.getInstance().log(tag + "onDoorStatus code = " + status)
                    }
                }
            }
        )
    }

    /**
     * 通知UI线程：开门成功
     */
    private fun postOpenSuccess() {
        runOnUiThread {
            showOpenSuccess()
        }
    }

    /**
     * 门被打开
     */
    private fun showOpenSuccess() {
        val openStateTv: TextView = findViewById(R.id.open_state_tv)
        openStateTv.text = getString(R.string.door_open_success)

        val openStateIv: ImageView = findViewById(R.id.open_state_iv)
        openStateIv.visibility = View.VISIBLE

        startCountDown()

        FeedbackUtils.showFeedback(
            this,
            getString(R.string.door_open_success)
        )
    }

    /**
     * 门打开失败
     */
    private fun showOpenFailure(errMsg: String) {
        val openStateTv: TextView = findViewById(R.id.open_state_tv)
        openStateTv.text = getString(R.string.door_open_faile)

        val tvClose: TextView = findViewById(R.id.close_tv)
        tvClose.visibility = View.VISIBLE

        val tvNotice: TextView = findViewById(R.id.notice_tv)
        tvNotice.visibility = View.VISIBLE
        tvNotice.text = errMsg
        // The failure log carries result 0 and the same message shown in notice_tv.
        saveOpenGatewayLog(0, errMsg)
    }

    /**
     * 记录开门结果
     */
    private fun saveOpenGatewayLog(openResult: Int, errorMsg: String? = null) {
        // Without a ticket nothing is recorded at all.
        if (ticketShow == null){
            return
        }
        // Only the account, passage mode, the constant 1 and the result are set here; each
        // optional field below is copied only when the ticket has it.
        val log = OpenGatewayLog(
            AppSession.loginAccount.account,
            ticketShow!!.passageMode,
            1,
            openResult
        )
        if (ticketShow?.writeOffApptItem != null) {
            log.venueApptItemId = ticketShow!!.writeOffApptItem.venueApptItemId
        }
        if (ticketShow?.sdkCustomer != null) {
            log.customerUid = ticketShow?.sdkCustomer!!.uid
        }
        if (ticketShow?.productUid != null) {
            log.productUid = ticketShow?.productUid
        }
        // guiderUid is converted to Long both for the check and for the assignment.
        if (ticketShow?.guiderUid?.toLong() != null) {
            log.gateKeeperUid = ticketShow?.guiderUid!!.toLong()
        }
        if (ticketShow?.customerPassproductUid != null) {
            log.customerPassproductUid = ticketShow?.customerPassproductUid
        }
        if ( ticketShow?.customerVenueTimeCardUid != null) {
            log.customerVenueTimeCardUid = ticketShow?.customerVenueTimeCardUid!!
        }
        if ( ticketShow?.IDNumber != null) {
            log.IDNumber = ticketShow?.IDNumber
        }
        if ( ticketShow?.voucherCode != null) {
            log.voucherCode = ticketShow?.voucherCode
        }
        log.errorMsg = errorMsg

        GateTicketApi.recordOpenGatewayLog(log, tag)
    }

    /**
     * 开始倒数计时
     */
    private fun startCountDown() {
        val tvClose: TextView = findViewById(R.id.close_tv)
        tvClose.visibility = View.VISIBLE

        // CountDownTimer takes milliseconds, so successDwellTime is read as milliseconds, and
        // ticks come every 1000 ms.
        val dwellTime = TelroDorConfig.successDwellTime
        Logger.debug("dbg----->dwellTime = $dwellTime")

        AppLogger.getInstance().log(tag + "startCountDown dwellTime = " + dwellTime)
        countDownTimer = object : CountDownTimer(dwellTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                AppLogger.getInstance().log(
                    tag + "startCountDown onTick = " + millisUntilFinished
                )
                // Seconds are truncated by integer division, so 4999 ms left shows 4.
                tvClose.text = getString(R.string.dialog_cancel,
                    (millisUntilFinished / 1000).toString()
                )
            }

            override fun onFinish() {
                AppLogger.getInstance().log(tag + "startCountDown onFinish")
                closeActivity()
            }
        }

        // The timer is kept in the field so the close button and onDestroy can cancel it.
        countDownTimer!!.start()
    }

    override fun onResume() {
        super.onResume()
        refreshOnResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops a pending onFinish from calling closeActivity after the activity
        // is destroyed.
        countDownTimer?.cancel()
    }

    companion object
}
