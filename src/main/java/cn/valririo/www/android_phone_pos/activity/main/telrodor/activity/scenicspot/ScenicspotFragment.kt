/*
 * Runs an entry or exit gate screen that turns QR scans, ID-card reads and face matches into
 * gate-ticket checks and door openings. Scanned and card codes go into codeQueue and are handled
 * one at a time by checkRemainingTickets; face matches call processGateRequest directly. For a
 * scan with face checking on, the server is first asked for face-binding info, and the visitor may
 * be led through capturing and binding one face per bindable ticket before verification. A
 * verified request joins pendingPassRequests and opens the door, and faceDoorListener counts
 * passes against it until the next item is pulled. On an exit gate, doorMonitorListener only logs
 * each pass.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.scenicspot

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import api.ApiConstants
import api.ApiTask
import com.squareup.otto.Subscribe
import logging.Logger
import app.telrodor.TelroDorConfig
import app.telrodor.TelroDorSettings
import app.telrodor.GateTicketApi
import app.face.BindingFaceListener
import device.TicketingDeviceChecker as LoginChecker
import app.idcard.IdCardReadListener
import app.idcard.IdCardReader
import logging.AppLogger
import app.login.CommonApiListener
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.TelroDorBaseFragment
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.TelroDorBaseFragment.FaceStatus
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.TelroDorPopWarning
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.BindTicketFaceResult
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.BindableInfo
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.CodeInfo
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.FROM_TYPE_FACE
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.FROM_TYPE_ID_CARD
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.FROM_TYPE_SCAN
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.GateTicketRequest
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.GateTicketResponse
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.IdCard
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.Person
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.TicketFaceBindingInfo
import cn.valririo.www.android_phone_pos.databinding.FragmentScenicspotBinding
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.otto.DeviceEvent
import cn.valririo.www.otto.RefreshEvent
import cn.valririo.www.util.ClickThrottle
import cn.valririo.www.util.DateFormatter
import cn.valririo.www.util.FeedbackUtils
import cn.valririo.www.util.GsonHolder
import cn.valririo.www.util.ListUtils
import cn.valririo.www.util.MoneyFormatter
import doorlock.DoorLockListener
import doorlock.DoorManager
import doorlock.DoorStatus
import java.util.ArrayList
import java.util.concurrent.LinkedBlockingQueue

/**
 * Calls setSearching, setDetecting, startCamera, resumeFaceRecognition and the binding-mode
 * helpers, none of which are declared in this class.
 */
class ScenicspotFragment : TelroDorBaseFragment() {

    /**
     * Only drives the timed return of the status bar to NORMAL. Each showStatus(SUCCESS or FAILE)
     * clears its callbacks before posting, so only the most recent reset is pending.
     */
    private var handler: Handler = Handler()

    /**
     * The three switches are read once when the fragment is built. A settings change shows up only
     * in a new fragment instance.
     */
    private var cardReaderEnabled = TelroDorSettings.isIdCardVerification()
    private var qrcodeEnabled = TelroDorSettings.isScanVerification()
    private var faceEnabled = TelroDorSettings.isFaceVerification()

    /**
     * Holds scanned and ID-card codes waiting their turn. checkRemainingTickets polls it one item
     * at a time, and isInQueue compares against it to drop repeats.
     */
    private val codeQueue = LinkedBlockingQueue<CodeInfo>()

    /**
     * Verified requests whose door opening is in progress. faceDoorListener always counts passes
     * against index 0. Every access is guarded by lock.
     */
    private var pendingPassRequests: MutableList<GateTicketRequest> = ArrayList()
    /**
     * Requests that were verified but timed out before all their people passed. A repeat scan of
     * the same ticket reopens the door from here without a server call, and clearHistoryIfNewDay
     * empties the list when the date changes.
     */
    private var unpassedRequests: MutableList<GateTicketRequest> = ArrayList()
    /**
     * Set from the moment a captured face is sent for binding. It is cleared when the flow ends or
     * when startFaceCapture begins the next capture, and it blocks a second submission.
     */
    private var faceBindingSubmitting: Boolean = false

    /**
     * Set by startBindingFace and cleared by switchBindingLayout(false). While it is set,
     * isBindingNumber rejects scans of the same ticket.
     */
    private var currentBindingTicketNumber: String? = null


    /**
     * Set once in onCreateView and never reset. It chooses between the landscape and portrait
     * background images.
     */
    private var landscape: Boolean = false

    // 出园监听状态，避免重复注册
    private var doorMonitoring: Boolean = false

    // 身份证读卡器
    private var cardReader: IdCardReader? = null

    // 重复提示弹窗控制
    private var popWarningShowing = false

    /**
     * Inflates the layout into binding and fragmentView, wires the title long-press to the
     * operation listener, and decides the orientation. It starts the ID-card reader before the
     * view is returned, so the reader runs before the delayed device check in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentScenicspotBinding.inflate(inflater, container, false)
        fragmentView = binding.root
        initViews()
        binding.titleTv.setOnLongClickListener {
            onViewLongClick(it)
        }

        val screenSize = ClickThrottle.getScreenSize(requireActivity())
        AppLogger.getInstance().info(logTag + "screenSize.x = " + screenSize.x + ",screenSize.y = " + screenSize.y)

        // Compares pixel width with height, so a 1920 x 1080 screen sets landscape and a 1080 x
        // 1920 screen leaves it false.
        if (screenSize.x > screenSize.y) {
            landscape = true
        }
        startCardReader()

        return fragmentView
    }

    /**
     * Picks the background for the orientation: the QR image when QR checking is on, otherwise the
     * ID-card image.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.statusBg.visibility = View.VISIBLE
        if (landscape) {
            binding.bgImg.setBackgroundResource(
                if (qrcodeEnabled) R.drawable.telrodor_qrcode_land else R.drawable.telrodor_id_card_land
            )
        } else {
            binding.bgImg.setBackgroundResource(
                if (qrcodeEnabled) R.drawable.telrodor_qrcode else R.drawable.telrodor_id_card
            )
        }
        showStatus(FaceStatus.NORMAL, null)
        // Device check, door monitoring and camera start run 150 ms later through the root view's
        // queue. An exit gate only shows the pass prompt and never loads the face model or opens
        // the camera.
        fragmentView.postDelayed({
            checkDevice()
            updateDoorMonitoring()
            if (isExitGate()) {
                showStatus(FaceStatus.NORMAL, getString(R.string.telrodor_please_pass))
            } else if (faceEnabled) {
                initFaceModel()
                binding.textureViewFl.visibility = View.VISIBLE
                startCamera(binding.textureView)
            }
        }, 150)
    }

    /**
     * Otto subscriber that acts only on refresh type 67. It reruns the device check and the
     * monitoring choice on the view's thread.
     */
    @Subscribe
    fun onRefreshEvent(event: RefreshEvent) {
        if (event.type == 67) {
            fragmentView.post {
                checkDevice()
                updateDoorMonitoring()
            }
        }
    }

    /**
     * Only device events of type 11 for a USB device with exactly this product id and vendor id
     * restart the card reader. Any other device, or a null device, is ignored.
     */
    @Subscribe
    fun onDeviceEvent(event: DeviceEvent) {
        if (event.type == 11) {
            fragmentView.post {
                if (event.usbDevice != null
                    && event.usbDevice.productId == 50010
                    && event.usbDevice.vendorId == 1024
                ) {
                    startCardReader()
                }
            }
        }
    }

    /**
     * Handles the face path, which skips codeQueue and the searching flag. faces must be non-empty
     * because faces[0] becomes the code number. The request carries neither a verification code
     * nor a person, and every matched id goes into faceCodes.
     */
    override fun onFaceIdsMatched(faces: List<String>) {
        if (isExitGate()) {
            showStatus(FaceStatus.FAILE, "当前设备为出园闸机无需验票")
            return
        }

        // Without a ticketing device and with a failed check, face recognition resumes and nothing
        // is sent.
        if (TelroDorConfig.ticketingDevice == null) {
            if (!checkDevice()) {
                resumeFaceRecognition()
                return
            }
        }
        showStatus(FaceStatus.NORMAL, "正在验票...")
        val codeInfo = CodeInfo(FROM_TYPE_FACE, faces[0], null)
        val gateTicketRequest = GateTicketRequest(
            TelroDorConfig.ticketingDevice!!.pointUid.toString(),
            MoneyFormatter.getCurrentUid().toString(),
            TelroDorConfig.ticketingDevice!!.uid,
            null,
            null,
            codeInfo
        )

        gateTicketRequest.faceCodes = faces.toTypedArray()
        processGateRequest(gateTicketRequest)

    }

    /**
     * Both camera scans and ID-card reads arrive here. Queue handling is posted to the view thread
     * so the queue and the searching flag are changed in one place.
     */
    override fun onCodeScanned(codeInfo: CodeInfo) {
        fragmentView?.post {
            onCodeScanningCheck(codeInfo)
        }
    }

    /**
     * 扫码/读码入队处理
     */
    private fun onCodeScanningCheck(codeInfo: CodeInfo) {
        if (TelroDorConfig.ticketingDevice == null) {
            if (!checkDevice()) {
                return
            }
        }
        if (isExitGate()) {
            showStatus(FaceStatus.FAILE, "当前设备为出园闸机无需验票")
            return
        }
        // 验证方式开关检查 - 阻挡非启用的验证类型
        if (codeInfo.fromType == FROM_TYPE_SCAN && !qrcodeEnabled) {
            showStatus(FaceStatus.FAILE, this.getString(R.string.qrcode_verify_limit))
            return
        }

        if (codeInfo.fromType == FROM_TYPE_ID_CARD && !cardReaderEnabled) {
            showStatus(FaceStatus.FAILE, this.getString(R.string.idcard_verify_limit))
            return
        }

        if (codeInfo.fromType == FROM_TYPE_FACE && !faceEnabled) {
            showStatus(FaceStatus.FAILE, this.getString(R.string.face_verify_limit))
            return
        }

        // Only codes still waiting in the queue are compared, not the one in flight. Card reads
        // carry an empty number and are never treated as repeats.
        if (isInQueue(codeInfo)) {
            AppLogger.getInstance()
                .info(logTag + "相同number已在队列中，忽略重复加入：" + codeInfo.number)
            return
        }

        if (isBindingNumber(codeInfo)) {
            AppLogger.getInstance()
                .info(logTag + "相同number正在人脸绑定中，忽略重复加入：" + codeInfo.number)
            showWarning(this.getString(R.string.ticket_face_binding_in_progress))
            return
        }

        AppLogger.getInstance().info(logTag + "加入请求队列：" + codeInfo)

        // The queue is unbounded, so offer always accepts the item.
        codeQueue.offer(codeInfo)

        // While a request is in flight, the new code just waits. The end of that request calls
        // checkRemainingTickets, which polls it.
        if (isSearching()) {
            AppLogger.getInstance().info(logTag + "isSearching = " + isSearching())
            return
        }
        setSearching(true)


        // The day check runs only when a new processing run starts, not for codes added while a
        // run is active.
        clearHistoryIfNewDay()
        checkRemainingTickets() // 开始队列处理
    }

    /**
     * 清空历史未通行数据
     */
    private fun clearHistoryIfNewDay() {
        if (lastDate == null || DateFormatter.getTodayDate() != lastDate) {
            AppLogger.getInstance()
                .info("清空历史未通行数据：lastDate = " + lastDate + "," + "currentDate = " + DateFormatter.getTodayDate())
            lastDate = DateFormatter.getTodayDate()
            synchronized(lock) { unpassedRequests.clear() }
        }
    }

    /**
     * 核销队列/放行检查
     */
    private fun checkRemainingTickets() {
        AppLogger.getInstance().info(logTag + "checkRemainingTickets")
        // 优先继续多人票的人脸绑定，按顺序注册人脸
        val faceBindingPending = faceBindingGateTicketRequest
        if (faceBindingPending != null) {
            AppLogger.getInstance().info(logTag + "多人票继续按顺序注册人脸")
            // The capture gets a deep copy whose bindableInfos has already lost the ticket just
            // bound. The field is cleared so the next call goes back to the queue.
            startFaceCapture(faceBindingPending.deepCopy())
            faceBindingGateTicketRequest = null
            return
        }
        val codeInfo = codeQueue.poll()
        if (codeInfo != null) {
            setSearching(true)
            AppLogger.getInstance().info(logTag + "队列取出： $codeInfo")
            // Scans go through the face-binding check with the scanned number as verification
            // code. Card reads go straight to processGateRequest with a Person built from the card
            // and no verification code.
            if (codeInfo.fromType == FROM_TYPE_SCAN) {
                checkFaceBindingAndPass(
                    GateTicketRequest(
                        TelroDorConfig.ticketingDevice!!.pointUid.toString(),
                        MoneyFormatter.getCurrentUid().toString(),
                        TelroDorConfig.ticketingDevice!!.uid,
                        codeInfo.number,
                        null,
                        codeInfo
                    )
                )
            } else if (codeInfo.fromType == FROM_TYPE_ID_CARD) {
                val person =
                    Person(codeInfo.idCard!!.id, codeInfo.idCard!!.peopleName)
                processGateRequest(
                    GateTicketRequest(
                        TelroDorConfig.ticketingDevice!!.pointUid.toString(),
                        MoneyFormatter.getCurrentUid().toString(),
                        TelroDorConfig.ticketingDevice!!.uid,
                        null,
                        person,
                        codeInfo
                    )
                )
            } else {
                // Any other source, including a face-type code that reached the queue, is reported
                // and skipped. The recursive call moves on to the next item.
                val msg = "不支持的类型来源：codeInfo.fromType = " + codeInfo.fromType
                AppLogger.getInstance().info(logTag + msg)
                showWarning(msg)
                checkRemainingTickets()
            }
        } else {
            setSearching(false)
        }
    }

    /**
     * 处理放行请求
     */
    fun processGateRequest(gateTicketRequest: GateTicketRequest) {
        synchronized(lock) {
            // 1. 检查是否已在等待通行列表中
            if (ListUtils.isNotEmpty(pendingPassRequests)) {
                for (existingRequest in pendingPassRequests) {
                    if (isSamePerson(gateTicketRequest, existingRequest)) {
                        AppLogger.getInstance()
                            .info("该门票正等待通行，重复扫描不处理：" + GsonHolder.getGson().toJson(
                                existingRequest
                            )
                        )
                        checkRemainingTickets()
                        return
                    }
                }
            }

            // 2. 检查在unPassGateTicketRequests中是否有相同code的核销成功却没走放行的request
            if (ListUtils.isNotEmpty(unpassedRequests)) {
                var found = false
                var foundRequest: GateTicketRequest? = null
                for (unPassRequest in unpassedRequests) {
                    if (isSamePerson(gateTicketRequest, unPassRequest)) {
                        found = true
                        foundRequest = unPassRequest
                        break
                    }
                }
                // When the found request has no people left (remaining 0 or less), it stays in
                // unpassedRequests and the new request goes to the server.
                if (found && foundRequest != null) {
                    // 核销成功却没走放行的request，继续放行
                    val remainPassNum =
                        foundRequest.canPassNumber - foundRequest.alreadyPassNumber
                    if (remainPassNum > 0) {
                        AppLogger.getInstance()
                            .info("已核销但没通行成功继续放行，剩余可通行人数：$remainPassNum")
                        AppLogger.getInstance()
                            .info("unPassGateTicketRequest = " + GsonHolder.getGson().toJson(foundRequest))
                        foundRequest.canPassNumber = remainPassNum
                        foundRequest.alreadyPassNumber = 0
                        val broadcastContent =
                            getString(R.string.people_please_pass, remainPassNum)
                        foundRequest.broadcastingContent = broadcastContent
                        unpassedRequests.remove(foundRequest)
                        pendingPassRequests.add(foundRequest)
                        // The door is opened while lock is still held.
                        startPassDoorCheck(foundRequest)
                        return
                    }
                }
            }
        }
        // Reached after the lock is released, only when neither list matched.
        showLoading(R.string.telrodor_verifying)
        requestGateTicketPass(gateTicketRequest)
    }

    /**
     * 放行核销信息
     */
    private fun requestGateTicketPass(gateTicketRequest: GateTicketRequest) {
        GateTicketApi.verifyGateTicket(gateTicketRequest, logTag, object :
            GateTicketApi.GateTicketListener {
            override fun onSuccess(gateTicketResponse: GateTicketResponse) {
                fragmentView.post {
                    dismissLoading()
                    //limitPassNumber：可以通行的人数。

                    var broadcastContent: String = getString(R.string.telrodor_please_pass)
                    if (gateTicketResponse.broadcastingContent != null) {
                        broadcastContent = gateTicketResponse.broadcastingContent!!
                    }
                    var limitPassNumber = gateTicketResponse.passNumber
                    // A face-bound ticket admits one person per verification. If other bindable
                    // tickets remain, the request is stored, so checkRemainingTickets resumes
                    // capture for the next one before touching the queue. Otherwise the binding
                    // screen closes.
                    if (gateTicketRequest.ticketFaceBindingInfo != null) {
                        AppLogger.getInstance().info(logTag + "人脸强绑定单次只允许通行一人")
                        limitPassNumber = 1
                        //还有待绑定的人脸时，继续绑定
                        if (gateTicketRequest.ticketFaceBindingInfo!!.bindableInfos.size > 0) {
                            faceBindingGateTicketRequest = gateTicketRequest
                        } else {
                            setFaceBindingSubmitting(false)
                            switchBindingLayout(false)
                        }
                    }
                    // A null, 0 or 1 pass number becomes 1 and the counter is hidden. A pass
                    // number of 4 shows the counter with 4 and sets canPassNumber to 4.
                    if (limitPassNumber != null && limitPassNumber > 1) {
                        binding.passTv.text = getString(R.string.telrodor_pass_num, limitPassNumber)
                        binding.passTv.visibility = View.VISIBLE
                    } else {
                        limitPassNumber = 1
                        binding.passTv.visibility = View.GONE
                    }
                    gateTicketRequest.canPassNumber = limitPassNumber!!
                    gateTicketRequest.broadcastingContent = broadcastContent
                    // Appended at the tail. faceDoorListener serves requests from index 0, so an
                    // earlier opening is counted first.
                    synchronized(lock) {
                        pendingPassRequests.add(gateTicketRequest)
                    }
                    // 提示开门中，开始放行
                    showStatus(FaceStatus.NORMAL, getString(R.string.door_opening))
                    startPassDoorCheck(gateTicketRequest)
                }
            }

            override fun error(msg: String) {
                fragmentView.post {
                    dismissLoading()
                    // A failed verification during face binding ends the whole binding run,
                    // including any tickets still waiting to be bound.
                    if (gateTicketRequest.ticketFaceBindingInfo != null) {
                        AppLogger.getInstance().info(logTag + "人脸强绑定验票失败，结束本次绑定流程")
                        setFaceBindingSubmitting(false)
                        faceBindingGateTicketRequest = null
                        switchBindingLayout(false)
                    }
                    // An error text containing that marker gets the short feedback cue. Any other
                    // error gets the generic verification-failed feedback.
                    if (msg.contains("重复验证")) {
                        FeedbackUtils.show(ManagerApp.getAppContext(), "重复")
                    } else {
                        FeedbackUtils.show(
                            ManagerApp.getAppContext(),
                            getString(R.string.telrodor_verification_fail)
                        )
                    }
                    AppLogger.getInstance().info(msg)
                    showStatus(FaceStatus.FAILE, msg)
                    // With face checking on, the next item waits 3 s. Otherwise it is pulled at
                    // once. Face recognition resumes in both cases.
                    if (isFaceEnabled) {
                        fragmentView?.postDelayed({
                            checkRemainingTickets()
                        }, 3000)
                    } else {
                        checkRemainingTickets()
                    }
                    resumeFaceRecognition()
                }
            }
        })
    }

    /**
     * 开启闸机放行监测
     */
    private fun startPassDoorCheck(gateTicketRequest: GateTicketRequest) {
        DoorManager.openDoor(gateTicketRequest.canPassNumber, faceDoorListener)
        if (DoorManager.isBusy()) {
            if (faceBindingGateTicketRequest!=null){
                return
            }
            checkRemainingTickets()
        }
    }

    /**
     * Returns the checker's result. Success re-picks exit-gate monitoring. Failure stops
     * monitoring and raises at most one warning screen through showPopWarning.
     */
    private fun checkDevice(): Boolean {
        return LoginChecker.check(requireContext(), object : CommonApiListener {
            override fun success() {
                updateDoorMonitoring()
            }

            override fun error(msg: String?) {
                stopDoorMonitor()
                if (msg != null) {
                    showPopWarning(msg)
                }
            }
        })
    }

    /**
     * 根据设备判断是否是出闸，出闸只负责监听出闸结果
     */
    private fun updateDoorMonitoring() {
        if (isExitGate()) {
            startDoorMonitor()
        } else {
            stopDoorMonitor()
        }
    }

    /**
     * doorMonitoring keeps the listener from being set again on repeated device checks or refresh
     * events.
     */
    private fun startDoorMonitor() {
        if (doorMonitoring) {
            return
        }
        DoorManager.setListener(doorMonitorListener)
        doorMonitoring = true
        AppLogger.getInstance()
            .info(logTag + "已开启出园闸机监听")
    }

    /**
     * Installs emptyDoorListener rather than leaving doorMonitorListener attached, so exit events
     * stop once this gate is no longer an exit gate or the fragment is destroyed.
     */
    private fun stopDoorMonitor() {
        if (!doorMonitoring) {
            return
        }
        DoorManager.setListener(emptyDoorListener)
        doorMonitoring = false
        AppLogger.getInstance()
            .info(logTag + "已关闭出园闸机监听")
    }

    /**
     * 出园闸机通知
     */
    private val doorMonitorListener: DoorLockListener = object : DoorLockListener {
        override fun onStatus(status: Int) {
            if (isExitGate() && DoorStatus.isPassed(status)) {
                showStatus(FaceStatus.SUCCESS, null)
                saveGatePassLog(1, null)
            }
        }

        override fun onInfo(msg: String) {
            AppLogger.getInstance()
                .info(logTag + "出园闸机监听警告：" + msg)
        }

        override fun error(msg: String) {
            AppLogger.getInstance()
                .info(logTag + "出园闸机监听异常：" + msg)
        }
    }

    /**
     * 空监听
     */
    private val emptyDoorListener = object : DoorLockListener {
        override fun onStatus(status: Int) {}
        override fun onInfo(msg: String) {}
        override fun error(msg: String) {}
    }


    /**
     * 闸机回调
     */
    private val faceDoorListener: DoorLockListener = object : DoorLockListener {
        override fun onStatus(status: Int) {
            fragmentView?.post {
                AppLogger.getInstance().info("onDoorStatus = " + status)
                val headRequest: GateTicketRequest? = synchronized(lock) {
                    if (ListUtils.isNotEmpty(pendingPassRequests)) {
                        pendingPassRequests[0]
                    } else {
                        null
                    }
                }
                // On open success, the head request's broadcast text is announced, or the default
                // pass prompt if nothing is pending.
                if (DoorStatus.isOpenSuccess(status)) {
                    showStatus(FaceStatus.SUCCESS, null)
                    val content = if (headRequest == null) {
                        getString(R.string.telrodor_please_pass)
                    } else {
                        headRequest.broadcastingContent
                    }
                    FeedbackUtils.show(ManagerApp.getAppContext(), content)
                } else if (DoorStatus.isPassed(status)) {
                    headRequest?.let { passRequest ->
                        saveGatePassLog(0, getTicketCode(passRequest))
                        val alreadyPassNumber = passRequest.alreadyPassNumber + 1
                        passRequest.alreadyPassNumber = alreadyPassNumber
                        if (alreadyPassNumber >= passRequest.canPassNumber) {
                            synchronized(lock) {
                                pendingPassRequests.remove(headRequest)
                            }
                        }

                        // For a multi-person ticket on a door type without multi-person support,
                        // searching and detecting are cleared and a message is shown. The pass
                        // count above has already been updated.
                        if (passRequest.canPassNumber > 1
                            && !DoorManager.isTypeSupportMulti()
                        ) {
                            setSearching(false)
                            setDetecting(false)
                            AppLogger.getInstance()
                                .info("当前门闸类型不支持多人通行票，请更换门闸")
                            val msg = "当前门闸类型不支持多人通行票，请更换门闸"
                            showMessage(msg, 1)
                        }

                        val remainPass =
                            passRequest.canPassNumber - passRequest.alreadyPassNumber
                        if (remainPass <= 0) {
                            binding.passTv.visibility = View.GONE
                            setDetecting(false)
                            checkRemainingTickets()
                        } else {
                            val labelText = getString(R.string.telrodor_pass_num, remainPass)
                            binding.passTv.text = labelText
                        }
                    } ?: run {
                        binding.passTv.visibility = View.GONE
                        setDetecting(false)
                        checkRemainingTickets()
                    }
                } else if (status == DoorStatus.getWaitTimeoutCode()) {
                    val msg = getString(R.string.telrodor_pass_timeout)
                    AppLogger.getInstance()
                        .info(msg)
                    synchronized(lock) {
                        if (ListUtils.isNotEmpty(pendingPassRequests)) {
                            unpassedRequests.addAll(pendingPassRequests)
                            pendingPassRequests.clear()
                        }
                    }
                    binding.passTv.visibility = View.GONE
                    FeedbackUtils.show(ManagerApp.getAppContext(), msg)
                    setDetecting(false)
                    checkRemainingTickets()
                }
            }
        }

        // The log line is written immediately and the on-screen warning is posted.
        override fun onInfo(msg: String) {
            AppLogger.getInstance()
                .info("warning：" + msg)
            fragmentView?.post {
                showWarning(msg)
            }
        }

        // The failure is shown at once. After 3 s the next item is pulled and detecting is
        // cleared. Pending requests stay in their list.
        override fun error(msg: String) {
            AppLogger.getInstance().info(msg)
            fragmentView?.post {
                showStatus(FaceStatus.FAILE, msg)
                FeedbackUtils.show(ManagerApp.getAppContext(), msg)
            }
            fragmentView?.postDelayed({
                checkRemainingTickets()
                setDetecting(false)
            }, 3000)
        }
    }

    /**
     * 队列中是否已有相同number
     */
    private fun isInQueue(codeInfo: CodeInfo): Boolean {
        if (codeInfo.number.length > 0) {
            return codeQueue.any { it.number == codeInfo.number }
        }
        return false
    }

    /**
     * 是否正在绑定相同number的票
     */
    private fun isBindingNumber(codeInfo: CodeInfo): Boolean {
        if (codeInfo.number.isEmpty()) {
            return false
        }
        val bindingNumber = currentBindingTicketNumber
        if (bindingNumber.isNullOrEmpty()) {
            return false
        }
        return bindingNumber == codeInfo.number
    }

    /**
     * 处理校验人脸并放行绑定逻辑
     */
    fun checkFaceBindingAndPass(gateTicketRequest: GateTicketRequest) {
        // 只有扫码类型且开启人脸验证时才检查人脸绑定
        if (gateTicketRequest.codeInfo.fromType == FROM_TYPE_SCAN && faceEnabled) {
            val apiTask = GateTicketApi.queryTicketFaceBindInfo(
                gateTicketRequest.verificationCode!!,
                logTag + "_faceBind"
            )
            apiTask.setSuccessListener { apiRespondData ->
                if (apiRespondData.isSuccess) {
                    AppLogger.getInstance().info(logTag + "接口返回：" + apiRespondData.raw)
                    // The request keeps the binding info. Later steps read its bindableInfos,
                    // group flag and counts from here.
                    val ticketFaceBindingInfo =
                        apiRespondData.result as TicketFaceBindingInfo
                    if (ticketFaceBindingInfo.useTicketAndFace) {
                        gateTicketRequest.ticketFaceBindingInfo = ticketFaceBindingInfo
                        dismissLoading()
                        // 判断是否需要人脸绑定
                        if (ListUtils.isNotEmpty(ticketFaceBindingInfo.bindableInfos)) {
                            // 需要绑定人脸，显示绑定界面
                            startBindingFace(gateTicketRequest)
                        } else if (ListUtils.isNotEmpty(ticketFaceBindingInfo.boundFaces)) {
                            // 人脸已绑定，提示使用人脸验证通行
                            showStatus(FaceStatus.FAILE, "人脸已绑定，请使用人脸验证通行")
                            FeedbackUtils.show(
                                ManagerApp.getAppContext(),
                                "人脸已绑定，请使用人脸验证通行"
                            )
                            fragmentView?.postDelayed({
                                checkRemainingTickets()
                            }, 3000)
                        } else {
                            // 没有可绑定的人脸信息
                            showStatus(FaceStatus.FAILE, "bindableInfos为空，无法绑定人脸")
                            fragmentView?.postDelayed({
                                checkRemainingTickets()
                            }, 3000)
                        }
                    } else {
                        // 无需绑定人脸，直接走放行流程
                        processGateRequest(gateTicketRequest)
                    }
                } else {
                    // A server-side failure shows the combined error message and moves straight to
                    // the next item.
                    dismissLoading()
                    AppLogger.getInstance()
                        .info(logTag + "接口返回：" + apiRespondData.allErrorMessage)
                    showStatus(FaceStatus.FAILE, apiRespondData.allErrorMessage)
                    checkRemainingTickets()
                }
            }
            // A transport error shows its text and moves on to the next item.
            apiTask.setErrorListener { volleyError ->
                val errorMessage = ApiRespondData.getVolleyErrorString(volleyError)
                AppLogger.getInstance().info(logTag + "接口返回：" + errorMessage)
                showStatus(FaceStatus.FAILE, errorMessage)
                checkRemainingTickets()
            }
            // The task runs on the app-wide request queue. Its listeners above finish this
            // request.
            ManagerApp.getRequestQueue().add(apiTask)
        } else {
            processGateRequest(gateTicketRequest)
        }
    }

    /**
     * Writes the status bar on the view thread. NORMAL with no message picks a default prompt: the
     * pass prompt on an exit gate, otherwise face, then QR, then ID card, whichever is on first.
     * SUCCESS returns to NORMAL after TelroDorConfig.successDwellTime and FAILE after 10 s.
     */
    override fun showStatus(status: FaceStatus, msg: String?) {
        if (msg != null) {
            Logger.log("dev----->showStatus msg = $msg")
        }
        fragmentView?.post {
            when (status) {
                FaceStatus.NORMAL -> {
                    binding.statusBg.setBackgroundResource(R.drawable.telrodor_black_shape)
                    binding.showTv.text =
                        msg
                            ?: if (isExitGate()) getString(R.string.telrodor_please_pass) else getString(
                                if (faceEnabled) R.string.please_brush_the_face else if (qrcodeEnabled) R.string.scenicspot_showcode else R.string.scenicspot_showidcard
                            )
                    // The second label mirrors the main text and only changes colour by state.
                    binding.showTv2.text = binding.showTv.text.toString()
                    binding.showTv2.setTextColor(resources.getColor(R.color.telrodor_setting_textcolor_red))
                    binding.statusIv.visibility = View.GONE
                }

                FaceStatus.SUCCESS -> {
                    binding.statusBg.setBackgroundResource(R.drawable.telrodor_green_shape)
                    binding.showTv.text = getString(R.string.verification_passed)
                    binding.showTv2.text = binding.showTv.text.toString()
                    binding.showTv2.setTextColor(resources.getColor(R.color.telrodor_success_status_color))
                    binding.statusIv.setBackgroundResource(R.drawable.scenicspot_icon_success)
                    binding.statusIv.visibility = View.VISIBLE
                    // Cancelling first means a fresh status always gets its full dwell time, and
                    // an earlier reset cannot cut it short.
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed({
                        showStatus(FaceStatus.NORMAL, null)
                    }, TelroDorConfig.successDwellTime)
                }

                FaceStatus.FAILE -> {
                    binding.statusBg.setBackgroundResource(R.drawable.telrodor_orange_shape)
                    binding.showTv.text = msg ?: getString(R.string.verification_fail)
                    binding.showTv2.text = binding.showTv.text.toString()
                    binding.showTv2.setTextColor(resources.getColor(R.color.telrodor_setting_textcolor_red))
                    binding.statusIv.setBackgroundResource(R.drawable.scenicspot_icon_error)
                    binding.statusIv.visibility = View.VISIBLE
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed({
                        showStatus(FaceStatus.NORMAL, null)
                    }, 10 * 1000.toLong())
                }
            }
        }
    }

    /**
     * Reports one pass to the server and only logs the outcome, so a failed report never affects
     * the door flow. Nothing is sent without a ticketing device. Entry passes use type 0 with a
     * ticket code, and exit passes use type 1.
     */
    private fun saveGatePassLog(passType: Int, passNo: String?) {
        val device = TelroDorConfig.ticketingDevice ?: return
        val url = ApiConstants.buildUrl(ApiConstants.BASE_URL, "scenicspot/saveGatePassLog")
        // Copies the shared common parameters into a new map so the per-call keys do not change
        // them.
        val params: MutableMap<String, Any> = HashMap(ApiConstants.COMMON_PARAMS)
        params["deviceUid"] = device.uid
        params["passType"] = passType
        params["passDatetime"] = DateFormatter.getNowDateTime()
        // passNo is left out when it is null or empty, as for exit passes.
        if (!passNo.isNullOrEmpty()) {
            params["passNo"] = passNo
        }
        AppLogger.getInstance().info("请求: " + url + ", 参数：" + GsonHolder.getGson().toJson(params))
        val task = ApiTask<Any>(url, params, null, logTag)
        task.setSuccessListener { data ->
            if (data.isSuccess) {
                AppLogger.getInstance().info("saveGatePassLog接口返回：" + data.raw)
            } else {
                AppLogger.getInstance().info("saveGatePassLog接口返回：" + data.allErrorMessage)
            }
        }
        task.setErrorListener { error ->
            AppLogger.getInstance()
                .info("saveGatePassLog接口返回：" + ApiRespondData.getVolleyErrorString(error))
        }
        ManagerApp.getRequestQueue().add(task)
    }

    /**
     * 开启人脸绑定
     */
    fun startBindingFace(gateTicketRequest: GateTicketRequest) {
        AppLogger.getInstance().info(logTag + "startBindingFace")
        currentBindingTicketNumber = gateTicketRequest.codeInfo.number
        switchBindingLayout(true)
        FeedbackUtils.show(ManagerApp.getAppContext(), "请面向摄像头，开始录入人脸")
        startFaceCapture(gateTicketRequest)
    }

    /**
     * 提交人脸绑定
     *
     * @param bitmap           人脸图片
     * @param gateTicketRequest 当前请求
     */
    private fun startBindingFaceApi(bitmap: Bitmap, gateTicketRequest: GateTicketRequest) {
        // 当前人脸绑定中，忽略重复提交
        if (faceBindingSubmitting) {
            AppLogger.getInstance()
                .info(logTag + "startBindingFaceApi 当前人脸绑定中，忽略重复提交")
            return
        }
        setFaceBindingSubmitting(true)
        AppLogger.getInstance().info(logTag + "startBindingFaceApi")
        val bindableInfos = gateTicketRequest.ticketFaceBindingInfo?.bindableInfos

        // 没有可绑定的票时结束绑定并继续处理队列
        if (ListUtils.isEmpty(bindableInfos)) {
            AppLogger.getInstance()
                .info(logTag + "startBindingFaceApi bindableInfos为空，忽略本次重复提交")
            setFaceBindingSubmitting(false)
            faceBindingGateTicketRequest = null
            switchBindingLayout(false)
            setSearching(false)
            logFaceFlow("startBindingFaceApi bindableInfos empty -> end binding and continue queue")
            fragmentView.post { checkRemainingTickets() }
            return
        }
        val bindableInfo = bindableInfos!!.removeAt(0)

        showStatus(FaceStatus.NORMAL, "正在录入人脸...")
        FeedbackUtils.show(ManagerApp.getAppContext(), "人脸录入中，请稍候")

        // The code comes from the scanned number, then the request's verificationCode, then an
        // empty string. For a group ticket, a sub-ticket code overrides both. Example: group
        // ticket scanned as A, with a first bindable sub-code B, binds with B.
        var verificationCode = gateTicketRequest.codeInfo.number
        if (verificationCode.isEmpty()) {
            verificationCode = gateTicketRequest.verificationCode ?: ""
        }
        if (gateTicketRequest.ticketFaceBindingInfo!!.isGroupTicket() && bindableInfo.verificationCode != null) {
            verificationCode = bindableInfo.verificationCode
            AppLogger.getInstance()
                .info(logTag + "多人票用子票核验码绑定人脸：" + bindableInfo.verificationCode)
        }
        if (verificationCode.isEmpty()) {
            setFaceBindingSubmitting(false)
            switchBindingLayout(false)
            showStatus(FaceStatus.FAILE, "绑定人脸失败：verificationCode为空")
            FeedbackUtils.show(ManagerApp.getAppContext(), "人脸录入失败")
            setSearching(false)
            logFaceFlow("startBindingFaceApi verificationCode empty -> continue queue")
            fragmentView.post { checkRemainingTickets() }
            return
        }
        GateTicketApi.bindTicketFace(
            verificationCode,
            bitmap,
            bindableInfo,
            logTag,
            object : GateTicketApi.BindTicketListener {
                // The new face code becomes the only entry in faceCodes, and the same request is
                // verified again. faceBindingSubmitting stays set until that result arrives or the
                // next capture begins.
                override fun onSuccess(bindTicketFaceResult: BindTicketFaceResult) {
                    val faceCode = bindTicketFaceResult.faceCode
                    if (!faceCode.isNullOrEmpty()) {
                        gateTicketRequest.faceCodes = arrayOf(faceCode)
                        showLoading(R.string.telrodor_verifying)
                        requestGateTicketPass(gateTicketRequest)
                    } else {
                        setFaceBindingSubmitting(false)
                        switchBindingLayout(false)
                        showStatus(FaceStatus.FAILE, "绑定人脸失败：faceCode为空")
                        FeedbackUtils.show(ManagerApp.getAppContext(), "人脸录入失败")
                        setSearching(false)
                        logFaceFlow("bindTicketFace success but faceCode empty -> continue queue")
                        fragmentView.post { checkRemainingTickets() }
                    }
                }

                // The ticket removed by removeAt(0) is not put back, so after a failure the run
                // ends instead of retrying that ticket.
                override fun error(msg: String) {
                    setFaceBindingSubmitting(false)
                    switchBindingLayout(false)
                    showStatus(FaceStatus.FAILE, msg)
                    FeedbackUtils.show(ManagerApp.getAppContext(), "人脸录入失败")
                    setSearching(false)
                    logFaceFlow("bindTicketFace error -> continue queue, msg=$msg")
                    fragmentView.post { checkRemainingTickets() }
                }
            })
    }

    /**
     * Starts a reader only when ID-card checking is on and TelroDorConfig.idCardValue equals 1.
     * Any earlier reader is stopped first, so repeated USB events leave one running. Each read
     * becomes a card CodeInfo with an empty number.
     */
    private fun startCardReader() {
        if (cardReaderEnabled && TelroDorConfig.idCardValue == 1) {
            AppLogger.getInstance().info(logTag + "startHuaShiCardReader")
            cardReader?.stop()
            cardReader = IdCardReader()
            cardReader?.start(object : IdCardReadListener {
                override fun onSuccess(idCard: IdCard) {
                    fragmentView.post {
                        onCodeScanned(CodeInfo(FROM_TYPE_ID_CARD, "", idCard))
                    }
                }

                override fun onFail(msg: String) {
                    fragmentView.post { showWarning(msg) }
                }
            })
        }
    }

    /**
     * Request code 5 is the one showPopWarning uses. Its return lets a new warning appear and
     * clears the searching flag.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLogger.getInstance()
            .info(logTag + "onActivityResult requestCode = " + requestCode + ",resultCode = " + resultCode)
        if (requestCode == 5) {
            setSearching(false)
            popWarningShowing = false
        }
    }

    /**
     * Cancels pending status resets, stops the card reader and detaches exit-gate monitoring.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        cardReader?.stop()
        stopDoorMonitor()
    }

    /**
     * 人脸绑定页面组装
     */
    private fun startFaceCapture(gateTicketRequest: GateTicketRequest) {
        AppLogger.getInstance().info(logTag + "getFaceImageFirst")
        setFaceBindingSubmitting(false)
        binding.faceBitmapIv.setImageBitmap(null)
        binding.faceBitmapIv.visibility = View.GONE
        binding.faceBindingActionLl.visibility = View.GONE
        binding.faceBindingConfirmLl.visibility = View.GONE
        val bindableInfos = gateTicketRequest.ticketFaceBindingInfo!!.bindableInfos
        val bindableInfo = bindableInfos[0]
        val faceBindingTicketName = bindableInfo.ticketName ?: ""
        val isGroup = gateTicketRequest.ticketFaceBindingInfo!!.isGroupTicket()
        if (isGroup) {
            binding.ticketBuyerTv.visibility = View.GONE
            binding.topTicketNameTv.visibility = View.VISIBLE
            binding.topTicketNameTv.text = faceBindingTicketName
            // Position among all faces. Example: 1 bound face, bindableCount 4 and 3 still
            // bindable give 1 + 4 - 3 + 1 = 3.
            val index =
                gateTicketRequest.ticketFaceBindingInfo!!.boundFaces.size + gateTicketRequest.ticketFaceBindingInfo!!.bindableCount - gateTicketRequest.ticketFaceBindingInfo!!.bindableInfos.size + 1

            val progressText =
                "正在绑定第$index/" + gateTicketRequest.ticketFaceBindingInfo!!.totalNum() + " 张人脸"
            binding.ticketNameTv.text = progressText
        } else {
            binding.ticketNameTv.text = faceBindingTicketName
            binding.topTicketNameTv.visibility = View.GONE
            binding.ticketBuyerTv.text = bindableInfo.realName ?: ""
            binding.ticketBuyerTv.visibility = View.VISIBLE
        }
        binding.faceBindingActionLl.visibility = View.VISIBLE
        binding.faceBindingExitTv.setOnClickListener(View.OnClickListener {
            if (ClickThrottle.isThrottled("faceBindingExitTv")) {
                return@OnClickListener
            }
            exitFaceBinding()
        })

        // Only group tickets offer skipping. A single ticket can only be bound or abandoned.
        if (isGroup) {
            //多人票支持人脸跳过
            binding.faceBindingSkipTv.visibility = View.VISIBLE
            binding.faceBindingSkipTv.setOnClickListener(View.OnClickListener {
                if (ClickThrottle.isThrottled("faceBindingSkipTv")) {
                    return@OnClickListener
                }
                skipTicket(gateTicketRequest)
            })
        } else {
            //单人票不支持跳过
            binding.faceBindingSkipTv.visibility = View.GONE
        }


        // For a group ticket, the captured face is previewed with reshoot and confirm buttons. For
        // a single ticket, it is submitted at once.
        setBindingFaceLister(object : BindingFaceListener {
            override fun onResult(bitmap: Bitmap) {
                fragmentView.post {
                    AppLogger.getInstance()
                        .info(logTag + "setIsBindingFace onResult bitmap = " + bitmap)
                    binding.faceBitmapIv.setImageBitmap(bitmap)
                    binding.faceBitmapIv.visibility = View.VISIBLE
                    if (isGroup) {
                        binding.faceBindingActionLl.visibility = View.GONE
                        binding.faceBindingConfirmLl.visibility = View.VISIBLE
                        FeedbackUtils.show(ManagerApp.getAppContext(), "请确认人脸照片")
                        binding.faceBindingReshootTv.text = "重新拍摄"
                        binding.faceBindingConfirmTv.text = "确认使用"
                        binding.faceBindingReshootTv.setBackgroundResource(R.drawable.telrodor_btn_01)
                        binding.faceBindingConfirmTv.setBackgroundResource(R.drawable.telrodor_btn_02)
                        // 重新拍摄
                        binding.faceBindingReshootTv.setOnClickListener(View.OnClickListener {
                            if (ClickThrottle.isThrottled("faceBindingReshootTv")) {
                                return@OnClickListener
                            }
                            AppLogger.getInstance()
                                .info(logTag + "人脸验票：点击重新拍摄")
                            FeedbackUtils.show(
                                ManagerApp.getAppContext(),
                                "请重新拍摄人脸"
                            )
                            binding.faceBitmapIv.setImageBitmap(null)
                            binding.faceBitmapIv.visibility = View.GONE
                            binding.faceBindingConfirmLl.visibility = View.GONE
                            // Reshooting restarts capture for the same ticket. Nothing is removed
                            // from bindableInfos.
                            startFaceCapture(gateTicketRequest)
                        })
                        // 确认使用
                        binding.faceBindingConfirmTv.setOnClickListener(View.OnClickListener {
                            // The submission flag is checked before the click throttle, so a click
                            // during a submission is refused even when it is not a rapid repeat.
                            if (faceBindingSubmitting) {
                                AppLogger.getInstance()
                                    .info(logTag + "人脸验票：当前人脸绑定中，确认使用点击忽略")
                                return@OnClickListener
                            }
                            if (ClickThrottle.isThrottled("faceBindingConfirmTv")) {
                                AppLogger.getInstance()
                                    .info(logTag + "人脸验票：faceBindingConfirmTv 重复点击忽略掉")
                                return@OnClickListener
                            }
                            AppLogger.getInstance()
                                .info(logTag + "人脸验票：点击确认使用")
                            startBindingFaceApi(bitmap, gateTicketRequest)
                        })
                    } else {
                        startBindingFaceApi(bitmap, gateTicketRequest)
                    }
                }
            }
        })
    }

    /**
     * 提交人脸时禁用确认与重拍按钮
     */
    private fun setFaceBindingSubmitting(submitting: Boolean) {
        faceBindingSubmitting = submitting
        binding.faceBindingConfirmTv.isEnabled = !submitting
        binding.faceBindingConfirmTv.isClickable = !submitting
        binding.faceBindingConfirmTv.alpha = if (submitting) 0.6f else 1.0f
        binding.faceBindingReshootTv.isEnabled = !submitting
        binding.faceBindingReshootTv.isClickable = !submitting
        binding.faceBindingReshootTv.alpha = if (!submitting) 1.0f else 0.6f
    }

    /**
     * Shows at most one warning screen at a time. Later messages are only logged until
     * onActivityResult sees request code 5.
     */
    private fun showPopWarning(msg: String) {
        if (popWarningShowing) {
            AppLogger.getInstance().info(logTag + "重复弹DoorEntryPopWarning：" + msg)
            return
        }
        popWarningShowing = true
        val intent = Intent(context, TelroDorPopWarning::class.java)
        intent.putExtra("warning_msg", msg)
        intent.putExtra("count_down", false)
        startActivityForResult(intent, 5)
    }

    /**
     * Showing the binding frame hides the status bar and face-range overlay. Hiding it restores
     * both and also clears currentBindingTicketNumber, which lets that ticket be scanned again.
     */
    fun switchBindingLayout(isBindingFace: Boolean) {
        if (isBindingFace) {
            binding.bindingFaceFl.visibility = View.VISIBLE
            binding.statusBg.visibility = View.GONE
            binding.faceRangeAreaIv.visibility = View.GONE
        } else {
            currentBindingTicketNumber = null
            binding.bindingFaceFl.visibility = View.GONE
            binding.statusBg.visibility = View.VISIBLE
            binding.faceRangeAreaIv.visibility = View.VISIBLE
        }
    }

    /**
     * Writes one log line with the searching, detecting, binding, submission and queue state at a
     * point in the binding flow.
     */
    private fun logFaceFlow(scene: String) {
        AppLogger.getInstance().info(
            logTag + "[face_flow] " + scene +
                    " | isSearching=" + isSearching() +
                    ", identifying=" + isDetecting() +
                    ", isBindingFace=" + isBindingMode() +
                    ", isFaceBindingSubmitting=" + faceBindingSubmitting +
                    ", queueSize=" + codeQueue.size +
                    ", currentBindingTicketNumber=" + currentBindingTicketNumber +
                    ", faceBindingGateTicketRequest=" + (faceBindingGateTicketRequest != null)
        )
    }

    /**
     * Matches requests on both person and verification code. Card requests have no code and
     * compare by person, scans have no person and compare by code, and two face requests carry
     * neither and compare equal.
     */
    private fun isSamePerson(
        gateTicketRequest: GateTicketRequest,
        otherRequest: GateTicketRequest
    ): Boolean {
        return gateTicketRequest.person == otherRequest.person && gateTicketRequest.verificationCode == otherRequest.verificationCode
    }

    /**
     * The code logged for a pass is the verification code, then the person's number, otherwise
     * null.
     */
    private fun getTicketCode(gateTicketRequest: GateTicketRequest): String? {
        if (!gateTicketRequest.verificationCode.isNullOrEmpty()) {
            return gateTicketRequest.verificationCode
        } else {
            return if (gateTicketRequest.person != null) {
                gateTicketRequest.person!!.number
            } else null
        }
    }

    val isFaceEnabled: Boolean
        get() = faceEnabled


    /**
     * Guards pendingPassRequests and unpassedRequests, which are read both in door callbacks and
     * in the request path.
     */
    val lock = Any()

    /**
     * gateType converted to an Int equal to 1 means an exit gate. A missing device or any other
     * value means an entry gate.
     */
    private fun isExitGate(): Boolean {
        val gateType = TelroDorConfig.ticketingDevice?.gateType
        return gateType != null && gateType.toInt() == 1
    }

    /**
     * Assigned in onCreateView, so it is only valid between view creation and destruction.
     */
    lateinit var binding: FragmentScenicspotBinding

    interface OnOperationListener {
        fun onOperation()
    }

    private var onOperationListener: OnOperationListener? = null

    companion object Factory {
        /**
         * Shared by all instances, so a new fragment created on the same day does not clear
         * unpassedRequests again.
         */
        private var lastDate: String? = null

        /**
         * 初始化一个Fragment
         */
        fun create(): ScenicspotFragment {

            return ScenicspotFragment()
        }
    }

    fun setOnOperationListener(listener: OnOperationListener) {
        onOperationListener = listener
    }

    /**
     * Consumes the long press on the title and forwards it to the registered listener, if there is
     * one.
     */
    private fun onViewLongClick(v: View?): Boolean {
        onOperationListener?.onOperation()
        return true
    }

    /**
     * Holds a face-bound request that was verified while other tickets of the same order still
     * need faces. checkRemainingTickets consumes it, and an error, an exit or skipping the last
     * ticket clears it.
     */
    var faceBindingGateTicketRequest: GateTicketRequest? = null

    /**
     * 跳过多人票里的一张，继续绑定下一张
     */
    private fun skipTicket(gateTicketRequest: GateTicketRequest) {
        AppLogger.getInstance().info(logTag + "人脸验票：点击跳过此票")
        // 重置绑定标志
        resetBindingState()
        setFaceBindingSubmitting(false)
        // 从bindableInfos中移除当前票
        val bindableInfos: MutableList<BindableInfo>? =
            gateTicketRequest.ticketFaceBindingInfo?.bindableInfos
        if (ListUtils.isNotEmpty(bindableInfos)) {
            bindableInfos!!.removeAt(0)

            // 清空当前界面状态
            binding.faceBitmapIv.setImageBitmap(null)
            binding.faceBitmapIv.visibility = View.GONE
            binding.faceBindingActionLl.visibility = View.GONE
            binding.faceBindingConfirmLl.visibility = View.GONE
            // 如果还有下一张票，继续绑定
            if (ListUtils.isNotEmpty(bindableInfos)) {
                FeedbackUtils.show(ManagerApp.getAppContext(), "已跳过此票，请下一位录入")
                startFaceCapture(gateTicketRequest)
            } else {
                // 当前请求的票已全部处理完成，检查是否还有其他票需要处理
                FeedbackUtils.show(
                    ManagerApp.getAppContext(),
                    "已跳过此票"
                )
                faceBindingGateTicketRequest = null
                switchBindingLayout(false)
                showStatus(FaceStatus.NORMAL, null)
                setSearching(false)
                checkRemainingTickets()
            }
        } else {
            // bindableInfos为空，直接退出绑定
            exitFaceBinding()
        }
    }

    /**
     * 从人脸录入页退出
     */
    private fun exitFaceBinding() {
        AppLogger.getInstance().info(logTag + "人脸验票：点击退出录入")
        resetBindingState()
        setFaceBindingSubmitting(false)
        faceBindingGateTicketRequest = null
        switchBindingLayout(false)
        binding.faceBindingActionLl.visibility = View.GONE
        binding.faceBindingConfirmLl.visibility = View.GONE
        // 清空界面状态
        binding.faceBitmapIv.setImageBitmap(null)
        binding.faceBitmapIv.visibility = View.GONE
        showStatus(FaceStatus.NORMAL, null)
        setSearching(false)
        // 检查是否还有其他票在队列中需要处理
        checkRemainingTickets()
    }

    /**
     * 重置人脸绑定状态
     */
    private fun resetBindingState() {
        setBindingMode(false)
        updateBindingFaceLister(null)
        setDetecting(false)
    }

}
