/*
 * Handles phone-camera ticket checks at a scenic-spot gate: scanned codes are sent to
 * GateTicketApi, and the pass count is shown and spoken, or a warning popup is opened. A code
 * arrives through onCodeScanned or through QrCodeActivity (request 58), then goes through
 * submitCode and verifyGateTicket. The inherited searching flag blocks a second submission until
 * the API answers, checkDevice succeeds or the warning popup returns (request 5). The binding must
 * be inflated in onCreateView before any method here touches views.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.scenicspot

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.telrodor.TelroDorConfig
import app.telrodor.GateTicketApi
import app.login.CommonApiListener
import cn.valririo.www.android_phone_pos.activity.comm.QrCodeActivity
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.TelroDorBaseFragment
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.TelroDorPopWarning
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.CodeInfo
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.FROM_TYPE_PHONE_SCAN
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.GateTicketRequest
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.GateTicketResponse
import cn.valririo.www.android_phone_pos.databinding.FragmentScenicspotPhoneBinding
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.otto.RefreshEvent
import cn.valririo.www.util.ClickThrottle
import cn.valririo.www.util.FeedbackUtils
import cn.valririo.www.util.MoneyFormatter
import device.TicketingDeviceChecker
import logging.AppLogger
import com.squareup.otto.Subscribe

/**
 * 景区手机端扫码验票页面
 */
class ScenicspotPhoneFragment : TelroDorBaseFragment() {
    lateinit var binding: FragmentScenicspotPhoneBinding
    /**
     * Set when a warning activity is launched and cleared only when request 5 returns, so at most
     * one TelroDorPopWarning is open at a time.
     */
    private var warningPopupShown = false
    /**
     * Runs only the delayed hide of the result banner, so clearing all of its callbacks never
     * cancels other work.
     */
    private var handler = Handler()

    interface OnLongPressListener {
        fun onLongPress()
    }

    /**
     * Cleared in clearViewCache when the view is destroyed.
     */
    var phoneViewCache = mutableMapOf<Int, View>()
    private var longPressListener: OnLongPressListener? = null

    companion object {
        fun newInstance() = ScenicspotPhoneFragment()
    }

    fun setLongPressListener(listener: OnLongPressListener) {
        this.longPressListener = listener
    }

    /**
     * 提交闸机验票请求并处理结果
     */
    fun verifyGateTicket(gateTicketRequest: GateTicketRequest) {
        // The loading dialog is dismissed in both callbacks, on the UI thread through
        // rootView.post, because the listener may be called off the main thread.
        showLoading(R.string.telrodor_verifying)

        GateTicketApi.verifyGateTicket(gateTicketRequest, tag, object : GateTicketApi.GateTicketListener {
            override fun onSuccess(gateTicketResponse: GateTicketResponse) {
                rootView.post {
                    dismissLoading()

                    // A response without passNumber is shown as one person passing.
                    val passNumber = gateTicketResponse.passNumber ?: 1
                    setScanHintVisible(true)
                    binding.passNumTv.setText(getString(R.string.verification_passed_num, passNumber))

                    val defaultMsg = getString(R.string.telrodor_please_pass)
                    FeedbackUtils.speak(ManagerApp.getInstance(), gateTicketResponse.broadcastingContent ?: defaultMsg)
                    setSearching(false)
                }
            }

            override fun error(msg: String) {
                rootView.post {
                    dismissLoading()

                    // A duplicate-verification message gets its own short voice prompt; every
                    // other error uses the generic failure string, and both then show the popup.
                    if (msg.contains("重复验证")) {
                        FeedbackUtils.speak(ManagerApp.getInstance(), "重复")
                    } else {
                        FeedbackUtils.speak(ManagerApp.getInstance(), getString(R.string.telrodor_verification_fail))
                    }
                    showWarningPopup(msg)
                    // Searching is cleared here as well as when the popup returns, so input is
                    // unblocked either way.
                    setSearching(false)
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.qrcodeIv.setBackgroundResource(R.drawable.telrodor_qrcode)
        // Checked after a 150 ms delay rather than at once in onViewCreated.
        rootView.postDelayed({
            checkDevice()
        }, 150L)
    }

    fun submitCode(codeInfo: CodeInfo) {
        // Drops any code that arrives while a request is still pending; the drop is only logged.
        if (isSearching()) {
            AppLogger.getInstance().log("$tag" + "isSearching = ${isSearching()}")
            return
        }
        setSearching(true)
        AppLogger.getInstance().log("$tag" + "codeInfo = $codeInfo")
        val codeNumber = codeInfo.number

        // If no device is configured and the check fails, the flag stays set. It is cleared by
        // checkDevice's success callback or by the warning popup returning.
        if (TelroDorConfig.ticketingDevice == null && !checkDevice()) {
            return
        }
        // Point UID and device UID come from the configured device; the second field is a fresh
        // value from MoneyFormatter.generateUid for each request.
        val request = GateTicketRequest(
            TelroDorConfig.ticketingDevice!!.getPointUid().toString(),
            MoneyFormatter.generateUid().toString(),
            TelroDorConfig.ticketingDevice!!.getUid(),
            codeNumber,
            null, codeInfo
        )
        verifyGateTicket(request)
    }

    override fun onCodeScanned(codeInfo: CodeInfo) {
        submitCode(codeInfo)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentScenicspotPhoneBinding.inflate(inflater, container, false)
        rootView = binding.root
        initRootView()

        // Returning true consumes the long press, even when no listener is set.
        binding.longPressArea.setOnLongClickListener {
            longPressListener?.onLongPress()
            true
        }
        binding.phoneScanLl.setOnClickListener(View.OnClickListener {
            // Ignores rapid repeat taps so the camera activity is not started twice.
            if (ClickThrottle.isFastClick()) return@OnClickListener
            AppLogger.getInstance().log("${tag}点击：phoneScanLl")
            // Hides the last result before scanning, so an old pass count is not shown with a new
            // scan.
            setScanHintVisible(false)
            val intent = Intent(context, QrCodeActivity::class.java)
            intent.putExtra("type", 0)
            // Request code 58 is matched in onActivityResult to pick up the scanned text.
            startActivityForResult(intent, 58)
        })
        return rootView
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLogger.getInstance().log("${tag}onActivityResult requestCode = $requestCode,resultCode = $resultCode")

        when (requestCode) {
            // The warning popup has closed, so scanning and new popups are allowed again.
            5 -> {
                setSearching(false)
                warningPopupShown = false
            }

            58 -> {
                // 手机扫码摄像头返回
                if (resultCode == Activity.RESULT_OK) {
                    // Only RESULT_OK reaches here; the code assumes the intent carries a non-null
                    // "qrCode" extra.
                    val qrCode = data!!.getStringExtra("qrCode")
                    AppLogger.getInstance().log("${tag}手机摄像头扫码返回：$qrCode")
                    // Submitted 100 ms later through the view queue instead of directly inside the
                    // result callback.
                    binding.root.postDelayed({
                        submitCode(CodeInfo(FROM_TYPE_PHONE_SCAN, qrCode!!, null))
                    }, 100L)

                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 清理 Handler 回调，避免内存泄漏
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        phoneViewCache.clear()
    }

    // EventBus 刷新事件
    @Subscribe
    fun onRefreshEvent(event: RefreshEvent) {
        // Only events with type 67 trigger a new device check; other types are ignored.
        if (event.type == 67) {
            rootView.post {
                checkDevice()
            }
        }
    }

    private fun showWarningPopup(msg: String) {
        // A second error while a popup is already open is logged and dropped, not queued.
        if (warningPopupShown) {
            AppLogger.getInstance().log("${tag}重复弹DoorEntryPopWarning：$msg")
            return
        }
        warningPopupShown = true
        AppLogger.getInstance().log(msg)
        val intent = Intent(context, TelroDorPopWarning::class.java).apply {
            putExtra("warning_msg", msg)
        }
        startActivityForResult(intent, 5)
    }

    /**
     * 设置验票结果提示的可见性。
     * 当 visible 为 true 时显示，并在一段时间后自动隐藏；
     */
    private fun setScanHintVisible(visible: Boolean) {
        // Example: with successDwellTime 3000, two passes one second apart leave the banner up
        // until three seconds after the second pass, because the earlier hide is cancelled first.
        if (visible) {
            // 显示
            binding.resultLl.visibility = View.VISIBLE

            //TelroDorConfig.successDwellTime：UI显示时间时长
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                binding.resultLl.visibility = View.GONE
            }, TelroDorConfig.successDwellTime.toLong())

        } else {
            // 隐藏
            binding.resultLl.visibility = View.GONE
        }
    }

    private fun showWarningPopupNoCountdown(msg: String) {
        if (warningPopupShown) {
            AppLogger.getInstance().log("重复弹DoorEntryPopWarning：$msg")
            return
        }
        warningPopupShown = true
        val intent = Intent(context, TelroDorPopWarning::class.java).apply {
            putExtra("warning_msg", msg)
            // Same flow as showWarningPopup, but asks the popup not to count down and does not log
            // the message first.
            putExtra("count_down", false)
        }
        startActivityForResult(intent, 5)
    }

    private fun checkDevice(): Boolean {
        // Returns the checker's immediate result; the listener may also report later, clearing
        // searching on success or opening a non-countdown warning on error.
        return TicketingDeviceChecker.check(requireContext(), object : CommonApiListener {
            override fun success() {
                setSearching(false)
            }

            override fun error(msg: String?) {
                // A null error message shows no popup and leaves searching unchanged.
                msg?.let { showWarningPopupNoCountdown(it) }
            }
        })
    }

    /**
     * Face status and face-ID matches are ignored on this phone-scan screen.
     */
    override fun showStatus(status: TelroDorBaseFragment.FaceStatus, msg: String?) {
    }

    override fun onFaceIdsMatched(faceIds: List<String>) {
    }
}
