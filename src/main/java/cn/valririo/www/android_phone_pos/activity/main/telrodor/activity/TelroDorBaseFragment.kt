/*
 * Turns camera preview frames into face identification. For each frame it picks either an offline
 * engine path or an ML Kit detection path, and the ML Kit path searches centred faces online
 * through FaceController.searchFaces. startCamera installs a frame listener. Each frame that
 * passes the detecting, searching and binding gates grabs a bitmap from the TextureView on the
 * view's thread and hands it to a background executor. Results come back through showStatus,
 * onFaceIdsMatched, an InputEvent posted on the bus, or a BindingFaceListener in binding mode. If
 * a path leaves detecting set, all further frames are skipped until something clears it, either at
 * once or through resetDetectDelayed after 3 s.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.SystemClock
import android.text.TextUtils
import android.util.Size
import android.view.TextureView
import android.view.View

import logging.AppLogger

import app.face.BindingFaceListener

import app.camera.CameraPreviewController
import app.camera.FrameListener

import cn.valririo.www.android_phone_pos.activity.comm.WarningDialogFragment
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.CodeInfo
import cn.valririo.www.android_phone_pos.base.BaseActivity
import cn.valririo.www.android_phone_pos.base.BaseDialogFragment
import cn.valririo.www.android_phone_pos.base.BaseFragment
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.http.faceDetect.FaceController
import cn.valririo.www.http.faceDetect.MoodelUpdateCallback
import cn.valririo.www.http.faceDetect.ValririoOfflineFaceApi
import cn.valririo.www.http.faceTencent.SearchFacesResponse
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.InputEvent
import cn.valririo.www.util.AppSettings
import cn.valririo.www.util.FeedbackUtils
import cn.valririo.www.util.ListUtils
import cn.valririo.www.util.StringUtil

import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.pospalface.bean.model.FaceBaseModel
import com.pospalface.bean.model.FaceModel
import com.pospalface.bean.request.FaceRecognize

import common.NetworkStatus

import executor.BackgroundExecutor

import app.telrodor.TelroDorConfig
import app.telrodor.FaceDetectorHelper

import facemodel.FaceModelInstaller
import facemodel.FaceModelUpdateDialog

import facesdk.FaceInitCallback
import facesdk.FaceRecognizeCallback

import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

import json.JsonParser

import app.login.ApiCallback
import app.login.CommonApiListener

import logging.Logger

abstract class TelroDorBaseFragment : BaseFragment() {

    /**
     * Only passed to showStatus; subclasses decide how each value is shown.
     */
    enum class FaceStatus {
        NORMAL, SUCCESS, FAILE
    }

    /**
     * While true, frames are skipped outside binding mode, and a cloud search answer that arrives
     * late is dropped with detecting cleared.
     */
    private var searching = false
    private var cameraHelper: CameraPreviewController? = null
    /**
     * elapsedRealtime of the last bitmap capture on the offline path, compared with detectInterval
     * in startFaceDetect.
     */
    private var lastDetectTime = 0L
    /**
     * Main gate for the frame listener: while true every frame is ignored. It is set when a
     * detection starts, then cleared either right away (retry on the next frame) or by
     * resetDetectDelayed.
     */
    private var detecting = false
    /**
     * Failure counter shared by the cloud error path and onRecognizeFailed; compared with
     * FaceController.DETECT_PHOTO_CNT and zeroed by resetDetectDelayed.
     */
    var failCount = 0
    /**
     * Keeps the default no-face hint from being shown again on every failed frame; cleared when a
     * different message or a match is shown.
     */
    private var noFaceShown = false
    /**
     * Set synchronously by postWarning before it posts, so a second warning that arrives before
     * the popup opens is dropped too.
     */
    var warningShown = false
    /**
     * When true, the next centred face is handed whole to bindingFaceLister instead of being
     * searched, and frames are processed even while searching.
     */
    private var bindingMode = false
    private var bindingFaceLister: BindingFaceListener? = null

    /**
     * Emptied in onDestroyView through clearViewCache, so entries do not survive view recreation.
     */
    val viewCache = mutableMapOf<Int, View>()

    /**
     * Called on the main thread with every cloud candidate PersonId at or above
     * FaceController.DEFAULT_THRESHOLD; the list may hold duplicates.
     */
    abstract fun onFaceIdsMatched(faceIds: List<String>)
    abstract fun onCodeScanned(codeInfo: CodeInfo)
    /**
     * Called on the main thread and also from the background executor (detectP8Bitmap) and the
     * offline engine callbacks.
     */
    abstract fun showStatus(status: FaceStatus, msg: String?)

    /**
     * Plain accessors that do not touch detecting or failCount, so changing searching or
     * bindingMode here does not by itself restart detection.
     */
    fun isSearching() = searching
    fun setSearching(value: Boolean) { searching = value }
    fun isDetecting() = detecting
    fun setDetecting(value: Boolean) { detecting = value }
    fun isBindingMode() = bindingMode
    fun setBindingMode(value: Boolean) { bindingMode = value }

    /** Lets the next frame start a detection again. */
    fun resumeFaceRecognition() { detecting = false }

    /** While a warning popup is open (request 5) no other warning is posted. */
    fun setWaitingResult(waiting: Boolean) { warningShown = waiting }

    /**
     * Checked before posting and again inside the posted block, since the fragment or TextureView
     * can be paused, detached or resized in between.
     */
    private fun isPreviewReady(textureView: TextureView): Boolean {
        return isResumed && isAdded && !isRemoving && view != null && textureView.windowToken != null && textureView.isAvailable && textureView.isShown && textureView.width > 0 && textureView.height > 0
    }

    /**
     * Returns null instead of throwing when the surface is unavailable, has no size, or getBitmap
     * fails, so callers only need a null check before releasing their flags.
     */
    private fun captureTextureBitmap(textureView: TextureView): Bitmap? {
        if (!textureView.isAvailable || textureView.width <= 0 || textureView.height <= 0) {
            return null
        }

        return try {
            textureView.bitmap
        } catch (e: Exception) {
            Logger.debug("P8 capture texture bitmap error: ${e.message}")
            null
        }
    }

    // Grows the face box by a third on each side, clamped to the bitmap bounds
    private fun expandRect(rect: Rect, maxWidth: Int, maxHeight: Int): Rect {
        val expanded = Rect(rect)
        // Negative insets grow the rect: a 90x90 box at (100,100)-(190,190) becomes
        // (70,70)-(220,220) before clamping.
        expanded.inset(-expanded.width() / 3, -expanded.height() / 3)
        expanded.left = expanded.left.coerceAtLeast(0)
        expanded.top = expanded.top.coerceAtLeast(0)
        expanded.right = expanded.right.coerceAtMost(maxWidth)
        expanded.bottom = expanded.bottom.coerceAtMost(maxHeight)
        return expanded
    }

    /**
     * Returns null when the clamped rect is empty. For example, a box lying wholly right of a
     * 640-wide bitmap gets its right edge clamped to 640 while its left edge stays larger, giving
     * a negative width. createBitmap errors also yield null.
     */
    private fun cropFaceBitmap(source: Bitmap, faceRect: Rect): Bitmap? {
        val cropRect = expandRect(faceRect, source.width, source.height)
        if (cropRect.width() <= 0 || cropRect.height() <= 0) {
            return null
        }
        return try {
            Bitmap.createBitmap(source, cropRect.left, cropRect.top, cropRect.width(), cropRect.height())
        } catch (e: Exception) {
            Logger.debug("crop face bitmap error: ${e.message}")
            null
        }
    }

    // Releases the detection lock once the wrapped callback has handled a result
    private class BusyResetCallback(
        private val callback: FaceRecognizeCallback,
        private val fragment: TelroDorBaseFragment
    ) : FaceRecognizeCallback {
        /**
         * Messages pass straight through and keep detectRunning set; only a final result or
         * failure releases it.
         */
        override fun onMessage(msg: String) = callback.onMessage(msg)

        /**
         * The finally block clears detectRunning even if the wrapped handler throws, so one bad
         * result cannot keep the offline path locked.
         */
        override fun onRecognized(faceRecognize: FaceRecognize) {
            try {
                callback.onRecognized(faceRecognize)
            } finally {
                fragment.detectRunning.set(false)
            }
        }

        /**
         * Same release as onRecognized, for failures.
         */
        override fun onFailed(continueIdentify: Boolean, msg: String?) {
            try {
                callback.onFailed(continueIdentify, msg)
            } finally {
                fragment.detectRunning.set(false)
            }
        }
    }

    /**
     * Lock for the offline path only. compareAndSet in startFaceDetect takes it;
     * BusyResetCallback, the industry check in detectP8Bitmap, or any early exit releases it. The
     * ML Kit path relies on detecting alone.
     */
    private val detectRunning = AtomicBoolean(false)
    /**
     * Minimum milliseconds between two offline captures, counted from the time stored in
     * lastDetectTime.
     */
    private val detectInterval = 900L

    /**
     * Runs on the background executor thread; the result arrives through BusyResetCallback
     * wrapping createRecognizeCallback.
     */
    private fun detectP8Bitmap(bitmap: Bitmap) {
        // The scenic-area industry is refused before the engine is called. The lock is released at
        // once, but detecting stays true until resetDetectDelayed clears it 3 s later, so frames
        // pause in between.
        if (AppSettings.isScenicAreaIndustry()) {
            detectRunning.set(false)
            showStatus(FaceStatus.FAILE, "文旅景区行业不支持走星河人脸，请更换人脸渠道")
            resetDetectDelayed()
            return
        }

        // The start time is only used to log how long recognition took.
        val callback = createRecognizeCallback(System.currentTimeMillis())
        ValririoOfflineFaceApi.detectP8PreviewBitmap(
            bitmap,
            BusyResetCallback(callback, this)
        )
    }

    /**
     * ML Kit success handler that judges only the first face. A face that is too small or
     * off-centre, or no face at all, clears detecting for a retry on the next frame. In binding
     * mode the whole frame is handed off; otherwise a centred face is cropped and searched online.
     */
    private fun handleFaces(previewBitmap: Bitmap, result: List<Face>) {
        val width = previewBitmap.width
        val height = previewBitmap.height

        // Searching wins over recognition but not over binding.
        if (searching && !bindingMode) {
            detecting = false
            AppLogger.getInstance().log(logTag + "isSearching = " + searching + " 不处理人脸识别1")
            return
        }

        if (ListUtils.isNotEmpty(result)) {
            val face = result[0]
            val faceRectFace = face.boundingBox
            // The face box must be at least THRESHOLD_CAPTURE_WIDTH_DIV times the frame width.
            if (faceRectFace.width() < width * FaceController.THRESHOLD_CAPTURE_WIDTH_DIV) {
                Logger.debug("dbg---->请靠近一点：width = ${faceRectFace.width()},multi = ${width * TelroDorConfig.faceDetectRate}, faceDetectVaule = ${TelroDorConfig.faceDetectRate}")
                showStatus(FaceStatus.NORMAL, getString(R.string.come_closer_please))
                detecting = false
            } else {
                val centerX = faceRectFace.centerX()
                val centerY = faceRectFace.centerY()
                // Binding accepts a wider central area than recognition
                val divisor = if (bindingMode) 5 else 3
                // Exclusive bounds on the face centre. For a 640-wide frame: recognition (divisor
                // 3) needs 213 < x < 426; binding (divisor 5) needs 128 < x < 512.
                if (centerX > width / divisor && centerX < width * (divisor - 1) / divisor && centerY > height / divisor && centerY < height * (divisor - 1) / divisor) {
                    // bindingMode is cleared before the callback so only one frame is delivered.
                    // detecting is left true, so frames stay ignored until something clears it,
                    // such as resumeFaceRecognition or setBindingFaceLister.
                    if (bindingMode) {
                        bindingMode = false
                        bindingFaceLister?.onResult(previewBitmap)
                        return
                    }
                    // A failed or empty crop releases detecting so the next frame retries.
                    val faceBmp = cropFaceBitmap(previewBitmap, faceRectFace)
                    if (faceBmp == null) {
                        detecting = false
                        return
                    }
                    if (NetworkStatus.isConnected()) {
                        showStatus(FaceStatus.NORMAL, getString(R.string.detecting))
                        // Both callbacks post to the view, so result handling and showStatus run
                        // on the main thread. detecting stays true during the request, so no other
                        // frame starts a search.
                        FaceController.searchFaces("searchFaces", faceBmp, object : ApiCallback {
                            override fun success(response: ApiRespondData<*>) {
                                fragmentView.post {
                                    Logger.debug("dbg----->showStatus = 人脸识别回调 success")
                                    // searching may have been turned on while the request was in
                                    // flight; the answer is then discarded.
                                    if (searching) {
                                        detecting = false
                                        Logger.debug("dbg----->showStatus = true 不识别人脸")
                                        AppLogger.getInstance().log(logTag + "isSearching = " + searching + " 不处理人脸识别2")
                                        return@post
                                    }
                                    if (response.isSuccess) {
                                        // The SearchFacesResponse is read from the "Response"
                                        // member of the raw body.
                                        val searchFacesResponse = JsonParser.fromJson(response.getRaw(), "Response", SearchFacesResponse::class.java)
                                        val faces = searchFacesResponse.Results
                                        Logger.info("TakePhotoCallbackByUsb-->RequestId = ${searchFacesResponse.RequestId}")
                                        // Every candidate of every result scoring at or above
                                        // DEFAULT_THRESHOLD is kept, in order, and a score equal
                                        // to the threshold passes. Results with no such candidate
                                        // count as no match, like an empty result list.
                                        if (ListUtils.isNotEmpty(faces)) {
                                            val faceIds = mutableListOf<String>()
                                            for (it in faces) {
                                                val candidates = it.Candidates
                                                if (ListUtils.isNotEmpty(candidates)) {
                                                    candidates.forEach {
                                                        if (it.Score.toFloat() >= FaceController.DEFAULT_THRESHOLD) {
                                                            AppLogger.getInstance().log("匹配到人脸 PersonId = ${it.PersonId}，sroce = ${it.Score}")
                                                            faceIds.add(it.PersonId)
                                                        }
                                                    }
                                                }
                                            }
                                            // Nothing here clears detecting on a match, so frames
                                            // stay ignored until the subclass clears it. No match
                                            // pauses for 3 s through onNoFaceMatched.
                                            if (ListUtils.isNotEmpty(faceIds)) {
                                                onFaceIdsMatched(faceIds)
                                            } else {
                                                onNoFaceMatched()
                                            }
                                        } else {
                                            onNoFaceMatched()
                                        }
                                    } else {
                                        // A reply that is not a success shows its error text and
                                        // pauses 3 s.
                                        showStatus(FaceStatus.FAILE, response.allErrorMessage)
                                        resetDetectDelayed()
                                    }
                                }
                            }

                            // Transport errors are retried silently until failCount reaches
                            // DETECT_PHOTO_CNT. With a limit of 3, the first two errors only clear
                            // detecting; the third zeroes the count, shows the error and pauses.
                            override fun error(errorInfo: ApiRespondData<*>?) {
                                fragmentView.post {
                                    run {
                                        failCount++
                                        if (failCount < FaceController.DETECT_PHOTO_CNT) {
                                            detecting = false
                                            return@post
                                        }
                                    }
                                    failCount = 0
                                    var errMsg = getString(R.string.unrecognized_please_contact_staff)
                                    if (errorInfo != null && StringUtil.isNotEmpty(errorInfo.getAllErrorMessage())) {
                                        errMsg = getString(R.string.detect_fail) + errorInfo.getAllErrorMessage()
                                        // A spoken hint plays only when the server's message
                                        // contains the no-match text.
                                        if (errorInfo.getAllErrorMessage().contains(getString(R.string.no_face_was_matched))) {
                                            FeedbackUtils.playHint(ManagerApp.getInstance(), getString(R.string.no_face_was_matched))
                                        }
                                        AppLogger.getInstance().logError(errMsg)
                                    }
                                    showStatus(FaceStatus.FAILE, errMsg)
                                    resetDetectDelayed()
                                }
                            }
                        })
                    } else {
                        // Without a network no request is made; the hint stays for the 3 s pause.
                        showStatus(FaceStatus.NORMAL, getString(R.string.net_error_warning))
                        resetDetectDelayed()
                    }
                } else {
                    // Off-centre faces retry on the very next frame, not after a pause.
                    showStatus(FaceStatus.NORMAL, getString(R.string.keep_your_face_centered))
                    detecting = false
                }
            }
        } else {
            // Also reached when ML Kit finds no face at all.
            showStatus(FaceStatus.NORMAL, getString(R.string.please_brush_the_face))
            detecting = false
        }
    }

    /**
     * The guide frame is shown only when TelroDorConfig.deviceModel equals 4.
     */
    private fun isGuideVisible(): Boolean {
        return TelroDorConfig.deviceModel == 4
    }

    /**
     * With no view yet, nothing changes.
     */
    private fun updateGuideFrame() {
        fragmentView?.findViewById<View>(R.id.face_guide_frame)?.visibility =
            if (isGuideVisible()) View.VISIBLE else View.GONE
    }

    /**
     * Failure handler of the offline path, also used for matches below the threshold. The default
     * no-face hint is shown once per streak. Any other message is shown as a failure and adds to
     * failCount when continueIdentify is false.
     */
    open fun onRecognizeFailed(continueIdentify: Boolean, msg: String?) {
        val defaultHint = getString(R.string.no_face)
        val showMsg = if (TextUtils.isEmpty(msg)) {
            ""
        } else {
            msg!!
        }

        if (defaultHint == showMsg) {
            if (!noFaceShown) {
                showStatus(FaceStatus.NORMAL, showMsg)
                noFaceShown = true
            }
        } else {
            showStatus(FaceStatus.FAILE, showMsg)
            noFaceShown = false
            if (!continueIdentify) {
                failCount += 1
            }
            // Checked even when continueIdentify is true, so a count reached earlier still
            // triggers here. At the limit the face list is queried again and detecting waits for
            // the 3 s reset, which also zeroes failCount; the 200 ms sleep is skipped.
            if (failCount >= FaceController.DETECT_PHOTO_CNT) {
                ValririoOfflineFaceApi.queryAllFaceInfo(null)
                resetDetectDelayed()
                return
            }
        }

        // Blocks the calling thread for 200 ms before letting the next frame in, which limits how
        // fast failed frames repeat.
        SystemClock.sleep(200)
        detecting = false
    }


    /**
     * Only acts for the offline face channel. Init errors and success are ignored. When the model
     * is missing, a download dialog is shown 600 ms later, provided the fragment is still ready.
     */
    fun initFaceModel() {
        if (FaceController.isValririoOfflineFace()) {
            ValririoOfflineFaceApi.init(ManagerApp.getInstance(), object :
                FaceInitCallback {
                override fun error(error: String) {
                }

                override fun success() {
                }

                override fun mooelNotExist(faceBaseModel: FaceBaseModel) {
                    fragmentView.postDelayed({
                        if (isFragmentReady()) {
                            // The model is placed under the app's files directory with the
                            // configured quality control and model option.
                            val faceModel = FaceModel(
                                requireContext().filesDir.absolutePath,
                                FaceController.faceConfigModel.qualityControl,
                                AppSettings.faceModelOption()
                            )
                            val faceModelUpdateDialog =
                                FaceModelUpdateDialog(
                                    requireContext(),
                                    faceModel,
                                    object : MoodelUpdateCallback {
                                        override fun updateProgress(percentage: Int) {
                                        }

                                        override fun success() {
                                            fragmentView.post {
                                                showLoading(R.string.face_initializing_please_wait)
                                                // Checked before install runs. If the library file
                                                // was already present, a successful install leads to
                                                // a restart prompt; otherwise the engine is
                                                // initialised again in place.
                                                val downloadSuccess = File(faceModel.getLocalSo()).exists()
                                                FaceModelInstaller.instance.install(
                                                    faceModel,
                                                    object : CommonApiListener {
                                                        override fun success() {
                                                            fragmentView.post {
                                                                if (downloadSuccess) {
                                                                    dismissLoading()
                                                                    val dialogFragment =
                                                                        WarningDialogFragment.newInstance(R.string.update_complete_restart)
                                                                    // Every way out of this non-cancellable dialog
                                                                    // restarts the app.
                                                                    dialogFragment.setDialogCallback(object : BaseDialogFragment.DialogCallback {
                                                                        override fun onCancel() {
                                                                            (requireActivity() as BaseActivity).restartApp()
                                                                        }

                                                                        override fun onConfirm() {
                                                                            (requireActivity() as BaseActivity).restartApp()
                                                                        }

                                                                        override fun onResult(data: Intent?) {
                                                                            (requireActivity() as BaseActivity).restartApp()
                                                                        }
                                                                    })
                                                                    dialogFragment.setOnlyConfirm(true)
                                                                    dialogFragment.isCancelable = false
                                                                    dialogFragment.showIn(this@TelroDorBaseFragment)
                                                                } else {
                                                                    ValririoOfflineFaceApi.init(ManagerApp.getInstance())
                                                                    dismissLoading()
                                                                }
                                                            }
                                                        }

                                                        // An install error dismisses the loading view and
                                                        // opens a warning popup.
                                                        override fun error(errorMsg: String) {
                                                            fragmentView.post {
                                                                dismissLoading()
                                                                postWarning(errorMsg)
                                                            }
                                                        }
                                                    })
                                            }
                                        }

                                        // A download failure opens a warning popup if the fragment
                                        // is ready, and shows a toast otherwise.
                                        override fun failure(errMsg: String) {
                                            if (isFragmentReady()) {
                                                postWarning(errMsg)
                                            } else {
                                                showToast(errMsg)
                                            }
                                        }
                                    })
                            faceModelUpdateDialog.setCancelEnabled(false)
                            faceModelUpdateDialog.setMessageText(getString(R.string.face_model_downloading_please_wait))
                            faceModelUpdateDialog.show()
                        }
                    }, 600)
                }

            })
        }
    }

    /**
     * Puts the fragment into binding mode and clears detecting, so the next frame is processed
     * even while searching.
     */
    fun setBindingFaceLister(bindingFaceLister: BindingFaceListener) {
        this.bindingFaceLister = bindingFaceLister
        bindingMode = true
        detecting = false
    }

    /**
     * Swaps the listener without touching bindingMode. With null, a later binding match still
     * clears bindingMode but delivers nothing.
     */
    fun updateBindingFaceLister(bindingFaceLister: BindingFaceListener?) {
        this.bindingFaceLister = bindingFaceLister
    }

    /**
     * Allows at most one popup at a time: the flag stays set until setWaitingResult(false). The
     * message is passed under "warning_msg".
     */
    fun postWarning(msg: String) {
        if (warningShown) return
        warningShown = true
        fragmentView.post {
            dismissLoading()
            AppLogger.getInstance().log(msg)
            val intent = Intent(requireContext(), TelroDorPopWarning::class.java)
            intent.putExtra("warning_msg", msg)
            this@TelroDorBaseFragment.startActivityForResult(intent, 5)
        }
    }

    /**
     * Shows or hides the guide frame, pauses any earlier controller, then starts a new one. The
     * frame bytes and size are not used; each accepted frame only triggers a grab of the
     * TextureView's current bitmap.
     */
    fun startCamera(textureView: TextureView) {
        updateGuideFrame()
        // With no camera id found, the camera is not started and only a hint is shown.
        if (StringUtil.isEmpty(CameraPreviewController.findCameraId(requireActivity()))) {
            showStatus(FaceStatus.NORMAL, getString(R.string.no_camera))
            return
        }
        releaseCamera()
        cameraHelper = CameraPreviewController(requireActivity(), textureView, object : FrameListener {
            override fun onFrame(data: ByteArray, previewSize: Size) {
                // Only start a new detection when idle, or when a face binding is pending
                if (!detecting && !searching && textureView.isShown || !detecting && bindingMode) {
                    // The channel is read again on every frame, so a change takes effect without
                    // restarting the camera.
                    if (FaceController.isValririoOfflineFace()) {
                        startFaceDetect(textureView)
                    } else {
                        startMlKitDetect(textureView)
                    }
                }
            }
        })
        cameraHelper?.resume()
    }

    /**
     * The readiness and interval checks come before the lock, so rejected frames change nothing.
     * Every exit after compareAndSet releases both detectRunning and detecting.
     */
    private fun startFaceDetect(textureView: TextureView) {
        if (!isPreviewReady(textureView)) {
            return
        }

        // Example: after a capture at 10,000 ms the next start is allowed at 10,900 ms, while a
        // frame at 10,899 ms is dropped.
        val now = SystemClock.elapsedRealtime()
        if (now - lastDetectTime < detectInterval) {
            return
        }

        if (!detectRunning.compareAndSet(false, true)) {
            return
        }
        detecting = true
        Logger.debug("dbg----->showStatus 子线程人脸识别")
        val view = fragmentView
        if (view == null) {
            detectRunning.set(false)
            detecting = false
            return
        }
        // The bitmap is grabbed on the main thread through post; only recognition moves to the
        // background executor.
        view.post {
            if (!isPreviewReady(textureView)) {
                detectRunning.set(false)
                detecting = false
                return@post
            }
            val bitmap = captureTextureBitmap(textureView)
            if (bitmap == null) {
                detectRunning.set(false)
                detecting = false
                return@post
            }
            // Stored at capture, not at result, so the interval counts from when the frame was
            // taken.
            lastDetectTime = SystemClock.elapsedRealtime()
            BackgroundExecutor.getInstance().execute {
                try {
                    detectP8Bitmap(bitmap)
                } catch (e: Exception) {
                    Logger.debug("P8 detect bitmap error: ${e.message}")
                    detectRunning.set(false)
                    detecting = false
                }
            }
        }
    }

    /**
     * Unlike the offline path there is no interval or atomic lock; detecting alone keeps
     * detections from overlapping.
     */
    private fun startMlKitDetect(textureView: TextureView) {
        if (!isPreviewReady(textureView)) {
            return
        }
        detecting = true
        Logger.debug("dbg----->showStatus 子线程人脸识别")
        val view = fragmentView
        if (view == null) {
            detecting = false
            return
        }
        view.post {
            if (!isPreviewReady(textureView)) {
                detecting = false
                return@post
            }
            val bitmap = captureTextureBitmap(textureView)
            if (bitmap == null) {
                detecting = false
                return@post
            }
            BackgroundExecutor.getInstance().execute {
                // Rotation 0: the bitmap is passed as it appears on the TextureView.
                val inputImage = InputImage.fromBitmap(bitmap, 0)
                FaceDetectorHelper.detectFaces(
                    inputImage,
                    { faces ->
                        Logger.debug("dbg----->showStatus runFaceApi")
                        // The full preview bitmap goes to handleFaces, which crops it or, in
                        // binding mode, hands it on whole.
                        handleFaces(bitmap, faces)
                    },
                    {
                        val msg = "人脸检测异常 GoogleFaceDetect：$it"
                        showStatus(FaceStatus.FAILE, msg)
                        AppLogger.getInstance().log(msg)
                        // Blocks the thread the task's listeners run on (the main thread) for 8 s
                        // before allowing another try, so a failing detector doesn't spin on every
                        // frame.
                        SystemClock.sleep(8000)
                        detecting = false
                    }
                )
            }
        }
    }

    /**
     * Offline result handler that counts only the first face. At or above DEFAULT_THRESHOLD, its
     * id is posted on the bus as an InputEvent of type 8 and the status is cleared. Below the
     * threshold, or with no face, the result goes to onRecognizeFailed.
     */
    private fun createRecognizeCallback(startTime: Long): FaceRecognizeCallback {
        return object : FaceRecognizeCallback {
            override fun onMessage(msg: String) {
                showStatus(FaceStatus.NORMAL, msg)
            }

            override fun onRecognized(recognize: FaceRecognize) {
                Logger.debug(logTag + "detectFacePospal总耗时：" + (System.currentTimeMillis() - startTime))
                if (ListUtils.isNotEmpty(recognize.getFaceList())) {
                    val face = recognize.getFaceList().get(0)
                    AppLogger.getInstance().log("face(" + face.faceID + "," + face.score + ")")
                    var faceId = "0"
                    if (face.score >= FaceController.DEFAULT_THRESHOLD) {
                        faceId = face.faceID
                        val eventPos = InputEvent()
                        eventPos.setType(8)
                        eventPos.setData(face.faceID)
                        BusProvider.getInstance().post(eventPos)
                        noFaceShown = false
                        // On a match detecting is not cleared, so frames stay ignored until
                        // something else clears it.
                        showStatus(FaceStatus.NORMAL, "")
                    } else {
                        onRecognizeFailed(false, "")
                    }
                    // Whatever the score, the crop of the first location is recorded with faceId,
                    // which stays "0" below the threshold.
                    FaceController.addCustomerImageRecognition(
                        ValririoOfflineFaceApi.getCutBitmap(
                            recognize.getLocationList().get(0), recognize.getBitmap(), true
                        ),
                        faceId
                    )
                } else {
                    onRecognizeFailed(false, "")
                }
            }

            override fun onFailed(continueIdentify: Boolean, msg: String?) {
                onRecognizeFailed(continueIdentify, msg)
            }
        }
    }


    /**
     * Only pauses; the controller is kept until the next startCamera replaces it.
     */
    private fun releaseCamera() {
        cameraHelper?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseCamera()
    }

    /**
     * Shows the no-match text, speaks it, and pauses detection for 3 s.
     */
    fun onNoFaceMatched() {
        val msg = getString(R.string.no_face_was_matched)
        showStatus(FaceStatus.FAILE, msg)
        FeedbackUtils.playHint(ManagerApp.getInstance(), msg)
        resetDetectDelayed()
    }

    /**
     * Open so subclasses can release more when the view is destroyed.
     */
    open fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Runs 3 s later on the view's thread and zeroes failCount as well. With no view, nothing is
     * scheduled and detecting stays as it is.
     */
    fun resetDetectDelayed() {
        fragmentView?.postDelayed({
            detecting = false
            failCount = 0
        }, 3000)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
