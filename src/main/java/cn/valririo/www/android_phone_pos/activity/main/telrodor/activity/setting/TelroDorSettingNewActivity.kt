/*
 * Shows and edits this device's door lock, camera, relay, dwell-time and pass-mode settings, and
 * refreshViews reads the current values from TelroDorSettings when the screen is created. Every
 * row click goes through onClick. It either opens another settings activity or builds a
 * TelroDorValueSelectFragment, whose onSelect callback updates the row text and stores the choice,
 * by position or by string. The camera rows read camera ids or preview sizes on
 * BackgroundExecutor, then post the dialog back to the UI thread through binding.root. Leaving by
 * the back key or the title button runs handleExit, which reloads cashier data and TelroDorConfig
 * settings on a worker thread before finishing with RESULT_OK.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting

import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android_serialport_api.SerialPortFinder
import androidx.databinding.DataBindingUtil
import cn.valririo.www.android_phone_pos.activity.setting.BaseSettingActivity
import cn.valririo.www.android_phone_pos.databinding.ActivityTelrodorSettingNewBinding
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.util.AppSettings
import cn.valririo.www.util.ClickThrottle
import cn.valririo.www.util.DateFormatter
import cn.valririo.www.util.DeviceIdUtil
import data.CashierDataLoader
import data.LocalStore
import app.telrodor.TelroDorConfig
import app.telrodor.TelroDorSettings
import doorlock.DoorLockListener
import doorlock.DoorManager
import doorlock.DoorStatus
import executor.BackgroundExecutor
import logging.Logger
import logging.AppLogger
import app.location.ActivityNavigator
import app.login.CashierLogin
import app.session.AppSession

/**
 * Settings screen for the door entry device. Most rows open a TelroDorValueSelectFragment, and a
 * selection is written straight to TelroDorSettings and shown on the row, with no separate save
 * step.
 */
class TelroDorSettingNewActivity : BaseSettingActivity(), View.OnClickListener {
    /**
     * Set in onCreate. Every other method reaches views through it, so nothing that touches views
     * may run before setContentView.
     */
    private lateinit var binding: ActivityTelrodorSettingNewBinding
    /**
     * Guards handleExit so repeated back presses or title clicks start only one reload thread. It
     * is never reset, because the activity finishes at the end of that thread.
     */
    private var exiting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this,
            R.layout.activity_telrodor_setting_new)
        binding.titleBar.titleTv.setText(getString(R.string.settings))
        // Reads the logged-in cashier from AppSession.cashierData without a null check, so this
        // screen expects a cashier to be logged in when it opens.
        binding.cashierTv.text = AppSession.cashierData.loginCashier.name + " " + AppSession.cashierData.loginCashier.jobNumber
        binding.loginTimeTv.text = getString(
            R.string.handover_login_time_str_new,
            DateFormatter.formatDateTime(AppSession.cashierData.loginDatetime),
        )
        // The device id is shown alone unless a ticketing device is configured. In that case it is
        // shown as the device name with the id in parentheses: name "Gate A" and id "123" give
        // "Gate A(123)".
        var ticketNo: String = DeviceIdUtil.getDeviceId()
        val ticketingDevice = TelroDorConfig.ticketingDevice
        if (ticketingDevice != null) {
            ticketNo = ticketingDevice.name + "($ticketNo)"
        }
        binding.deviceNoTv.text = "设备ID：$ticketNo"
        // Listeners are bound before refreshViews fills the rows. Both read the binding created
        // above.
        bindClickListeners()
        refreshViews()
    }

    /**
     * Routes every row and button to onClick, which tells them apart by view id. general_tv is
     * looked up by id rather than through the binding.
     */
    private fun bindClickListeners() {
        binding.passModeLl.setOnClickListener(this)
        findViewById<View>(R.id.general_tv).setOnClickListener(this)
        binding.theDoorLockLl.setOnClickListener(this)
        binding.testOpenTv.setOnClickListener(this)
        binding.doorLockSerialPathLl.setOnClickListener(this)
        binding.telrodorDeviceTypeLl.setOnClickListener(this)
        binding.successfulDwellTimeLl.setOnClickListener(this)
        binding.deviceModelLl.setOnClickListener(this)
        binding.accountSettingLl.setOnClickListener(this)
        binding.aboutLl.setOnClickListener(this)
        binding.cardReadTypeLl.setOnClickListener(this)
        binding.useCameraLl.setOnClickListener(this)
        binding.faceCameraResolutionLl.setOnClickListener(this)
        binding.faceSettingLl.setOnClickListener(this)
        binding.relayPowerTimeLl.setOnClickListener(this)
        binding.gateMoreLl.setOnClickListener(this)
        binding.deviceMoreLl.setOnClickListener(this)
    }

    /**
     * Most settings are stored as positions in string arrays, so the stored value is used directly
     * as the array index. Door lock type, dwell time, device model, device type and relay time all
     * work this way. The serial path and the camera are stored as the shown string instead.
     */
    private fun refreshViews() {
        val doorLockTypeValue = TelroDorSettings.getDoorLockType()
        binding.theDoorLockTv.setText(resources.getStringArray(R.array.door_lock_type_items)[doorLockTypeValue])
        updateDoorLockTypeVisibility(doorLockTypeValue)
        binding.doorLockSerialPathTv.text = TelroDorSettings.getDoorLockPath()
        binding.successfulDwellTimeTv.text = resources.getStringArray(R.array.dwell_time_items)[TelroDorSettings.getSuccessfulDwellTime()]
        val deviceModelValue = TelroDorSettings.getDeviceModelValue()
        binding.deviceModelTv.text = resources.getStringArray(R.array.device_model)[deviceModelValue]
        // The extra device row is visible only for device model index 5, the same check onSelect
        // makes when the model is changed.
        if (deviceModelValue == 5) {
            binding.deviceMoreLl.visibility = View.VISIBLE
        } else {
            binding.deviceMoreLl.visibility = View.GONE
        }
        // The device type row is only made visible for face or gate devices. Otherwise its
        // visibility stays as the layout set it.
        if (AppSettings.isFaceDevice() || AppSettings.isGateDevice()) {
            binding.telrodorDeviceTypeLl.visibility = View.VISIBLE
            binding.telrodorDeviceTypeTv.text = resources.getStringArray(R.array.telrodor_device_type)[TelroDorSettings.getTelrodorDeviceType()]
        }
        refreshPassMode()
        binding.useCameraTv.text = TelroDorSettings.getUseCameraValue()
        binding.faceCameraResolutionTv.text = currentResolutionText()
        binding.relayPowerTimeTv.text = resources.getStringArray(R.array.relay_power_time_items)[TelroDorSettings.getRelayPowerTime()]
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.debug("requestCode = $requestCode, resultCode = $resultCode")
        when (requestCode) {
            // For request 72 with result code 1, that code is passed on to this screen's caller
            // and the screen closes at once, without the reload that handleExit does.
            72 -> if (resultCode == 1) {
                setResult(1)
                finish()
            }
            // These three request codes only redraw the pass mode row.
            9120, 9121, 9122 -> refreshPassMode()
        }
    }

    /**
     * Reloads cashier data into LocalStore and AppSession, and reapplies the login only when a
     * cashier was found. It then reloads TelroDorConfig so the settings changed here take effect.
     * RESULT_OK is set only after all of this has finished on the worker thread.
     */
    private fun handleExit() {
        if (exiting) return
        exiting = true
        showLoading()
        Thread {
            CashierDataLoader.load(ManagerApp.getInstance())
            AppSession.cashierData = LocalStore.queryCashierData()
            if (AppSession.cashierData != null) {
                CashierLogin.takeEffect()
            }
            TelroDorConfig.loadSettings()
            Logger.debug("######")
            // A fixed 300 ms wait before the UI thread dismisses the loading view and finishes.
            SystemClock.sleep(300)
            runOnUiThread {
                dismissLoading()
                setResult(RESULT_OK)
                finish()
            }
        }.start()
    }

    /**
     * The back key is consumed and replaced by handleExit, so the default back handling never
     * finishes this activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleExit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        hideSystemBars()
    }

    override fun onTitleLeftClick(view: View) {
        handleExit()
    }

    override fun onClick(view: View?) {
        // Clicks that ClickThrottle reports as fast, for the "onClick" key with a 1000 ms window,
        // are ignored. Every row passes that same key.
        if (ClickThrottle.isFastClick("onClick", 1000)) {
            return
        }
        when (view?.id) {
            R.id.pass_mode_ll -> TelroDorConfig.startPassModeActivity(this, false)
            R.id.general_tv -> startActivity(Intent(this, TelroDorGeneralActivity::class.java))
            R.id.the_door_lock_ll -> showDoorLockTypeDialog()
            R.id.gate_more_ll -> startActivity( Intent(this, TelroDorGateMoreSettingActivity::class.java))
            R.id.relay_power_time_ll -> {
                // Relay power time is stored by position, and the current position preselects the
                // list.
                val f = TelroDorValueSelectFragment.newInstance(
                    getString(R.string.relay_power_time),
                    resources.getStringArray(R.array.relay_power_time_items),
                    TelroDorSettings.getRelayPowerTime(),
                )
                f.setOnValueSelectListener(object : TelroDorValueSelectFragment.Callback {
                    override fun onSelect(position: Int, value: String) {
                        updateRelayPowerTime(value, position)
                    }

                    override fun onCancel() {
                    }
                })
                showFragment(f)
            }
            R.id.door_lock_serial_path_ll -> {
                // Serial paths are read from the device on each click. The choice is stored as the
                // path string, and the current path string is passed in to mark the selection.
                val serialPaths = SerialPortFinder().allAvailableDevices
                if (serialPaths.size > 0) {
                    val f = TelroDorValueSelectFragment.newInstanceBySelectedValue(
                        getString(R.string.door_lock_serial_path),
                        serialPaths.toTypedArray(),
                        TelroDorSettings.getDoorLockPath(),
                    )
                    f.setOnValueSelectListener(object : TelroDorValueSelectFragment.Callback {
                        override fun onSelect(position: Int, value: String) {
                            binding.doorLockSerialPathTv.text = value
                            TelroDorSettings.setDoorLockPath(value)
                        }

                        override fun onCancel() {
                        }
                    })
                    showFragment(f)
                } else {
                    // With no serial devices found, only a toast is shown and the setting is
                    // unchanged.
                    showToast(R.string.no_searal_path)
                }
            }
            R.id.telrodor_device_type_ll -> {
                val f = TelroDorValueSelectFragment.newInstance(
                    getString(R.string.telrodor_device_type),
                    resources.getStringArray(R.array.telrodor_device_type),
                    TelroDorSettings.getTelrodorDeviceType(),
                )
                f.setOnValueSelectListener(object : TelroDorValueSelectFragment.Callback {
                    override fun onSelect(position: Int, value: String) {
                        binding.telrodorDeviceTypeTv.text = value
                        // Device type is stored as the position in telrodor_device_type, the same
                        // index refreshViews reads back.
                        TelroDorSettings.setTelrodorDeviceType(position)
                    }

                    override fun onCancel() {
                    }
                })
                showFragment(f)
            }
            R.id.successful_dwell_time_ll -> {
                val f = TelroDorValueSelectFragment.newInstance(
                    getString(R.string.successful_dwell_time),
                    resources.getStringArray(R.array.dwell_time_items),
                    TelroDorSettings.getSuccessfulDwellTime(),
                )
                f.setOnValueSelectListener(object : TelroDorValueSelectFragment.Callback {
                    override fun onSelect(position: Int, value: String) {
                        binding.successfulDwellTimeTv.text = value
                        TelroDorSettings.setSuccessfulDwellTime(position)
                    }

                    override fun onCancel() {
                    }
                })
                showFragment(f)
            }
            R.id.device_model_ll -> {
                val f = TelroDorValueSelectFragment.newInstance(
                    getString(R.string.device_model),
                    resources.getStringArray(R.array.device_model),
                    TelroDorSettings.getDeviceModelValue(),
                )
                f.setOnValueSelectListener(object : TelroDorValueSelectFragment.Callback {
                    override fun onSelect(position: Int, value: String) {
                        binding.deviceModelTv.text = value
                        // Same index 5 rule as refreshViews. The row visibility follows the new
                        // choice before the value is saved.
                        if (position == 5) {
                            binding.deviceMoreLl.visibility = View.VISIBLE
                        } else {
                            binding.deviceMoreLl.visibility = View.GONE
                        }
                        TelroDorSettings.setDeviceModelValue(position)
                    }

                    override fun onCancel() {
                    }
                })
                showFragment(f)
            }
            R.id.test_open_tv -> openDoor()
            R.id.card_read_type_ll -> ActivityNavigator.startCardReadTypeSetting(this)
            R.id.account_setting_ll -> ActivityNavigator.startAccountSetting(this)
            R.id.about_ll -> ActivityNavigator.startAbout(this)
            R.id.face_setting_ll -> startActivity(Intent(this, TelroDorFaceSettingActivity::class.java))
            R.id.use_camera_ll -> {
                showLoading()
                // The camera id list is read off the UI thread. Both the result and any failure
                // are posted back through binding.root, so the dialog and warnings are shown on
                // the UI thread and the loading view is dismissed on both paths.
                BackgroundExecutor.getInstance().execute {
                    val cameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
                    try {
                        val list = cameraManager.cameraIdList
                        binding.root.post {
                            dismissLoading()
                            if (list.size > 0) {
                                val f = TelroDorValueSelectFragment.newInstanceBySelectedValue(
                                    getString(R.string.use_camera),
                                    list,
                                    TelroDorSettings.getUseCameraValue(),
                                )
                                f.setOnValueSelectListener(object : TelroDorValueSelectFragment.Callback {
                                    override fun onSelect(position: Int, value: String) {
                                        binding.useCameraTv.text = value
                                        // The camera is stored as its id string, which
                                        // pickCameraId later matches when choosing whose preview
                                        // sizes to list.
                                        TelroDorSettings.setUseCameraValue(value)
                                    }

                                    override fun onCancel() {
                                    }
                                })
                                showFragment(f)
                            } else {
                                showWarning("找不到摄像头")
                            }
                        }
                    } catch (e: Exception) {
                        // An exception from the camera service ends in a warning that includes the
                        // exception text.
                        binding.root.post {
                            dismissLoading()
                            showWarning("获取摄像头失败$e")
                        }
                    }
                }
            }
            R.id.face_camera_resolution_ll -> startResolutionLoad()
            R.id.device_more_ll -> startActivity(Intent(this, TelroDorDeviceMoreSettingActivity::class.java))
        }
    }

    /**
     * The gate settings row shows only for door lock type index 4. This is called from
     * refreshViews and again after a new lock type is chosen.
     */
    private fun updateDoorLockTypeVisibility(doorLockTypeValue: Int) {
        if (doorLockTypeValue == 4) {
            binding.gateMoreLl.visibility = View.VISIBLE
        } else {
            binding.gateMoreLl.visibility = View.GONE
        }
    }

    /**
     * Face and gate devices show a count from TelroDorConfig.getVerifyMethodCount formatted into a
     * string. Other devices show the stored pass type as an item of pass_type_items_food.
     */
    private fun refreshPassMode() {
        if (AppSettings.isFaceDevice() || AppSettings.isGateDevice()) {
            binding.passModeTv.text = getString(R.string.pass_mode_types_enable, TelroDorConfig.getVerifyMethodCount())
        } else {
            val passTypeValue = TelroDorSettings.getPassType()
            // A negative stored value leaves the row text unchanged. A value past the end falls
            // back to the first item: with three items, a stored 5 shows items[0].
            if (passTypeValue >= 0) {
                val items = resources.getStringArray(R.array.pass_type_items_food)
                var index = passTypeValue
                if (passTypeValue > items.size - 1) {
                    index = 0
                }
                binding.passModeTv.text = items[index]
            }
        }
    }

    /**
     * Shows progress, then opens through DoorManager with a listener that reports back. The
     * listener's UI work goes through runOnUiThread, so it is safe to call from any thread.
     */
    private fun openDoor() {
        showProgress(getString(R.string.door_opening))
        // Switching first makes the test open use the lock type currently in TelroDorConfig,
        // which is what this screen last selected.
        DoorManager.switchDoorLockType(TelroDorConfig.doorLockType)
        DoorManager.open(1, object : DoorLockListener {
            override fun onStatus(status: Int) {
                // Statuses that DoorStatus does not count as success are ignored, so the progress
                // stays up until a success or an error arrives.
                if (DoorStatus.isOpenSuccess(status)) {
                    runOnUiThread {
                        dismissLoading()
                        showToast(R.string.door_open_success)
                    }
                }
            }

            override fun onInfo(info: String) {
                // Info messages are logged with the activity tag and shown on screen, but they do
                // not dismiss the progress.
                AppLogger.getInstance().writeLog(this@TelroDorSettingNewActivity.tag + "warning：$info")
                runOnUiThread { showMessage(info) }
            }

            override fun error(errorMsg: String) {
                runOnUiThread {
                    dismissLoading()
                    showMessage(errorMsg)
                }
            }
        })
    }

    /**
     * Chooses a camera through pickCameraId, lists its preview sizes on BackgroundExecutor, then
     * posts the list as a selection dialog. An empty camera id or an empty size list ends with a
     * warning instead.
     */
    private fun startResolutionLoad() {
        showLoading()
        BackgroundExecutor.getInstance().execute {
            val cameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
            try {
                val cameraId = pickCameraId(cameraManager)
                if (cameraId.isEmpty()) {
                    binding.root.post {
                        dismissLoading()
                        showWarning(getString(R.string.no_camera))
                    }
                    // return@execute leaves only the background task. The warning already posted
                    // still runs.
                    return@execute
                }
                val options = listPreviewSizes(cameraManager, cameraId)
                binding.root.post {
                    dismissLoading()
                    if (options.isEmpty()) {
                        showWarning(getString(R.string.face_camera_resolution_no_available))
                        return@post
                    }
                    val current = TelroDorSettings.getFaceCameraResolution()
                    // If the stored resolution is empty or not among the sizes, indexOfFirst gives
                    // -1, and that is passed as the selected position.
                    val selectedIndex = options.indexOfFirst { it == current }
                    val f = TelroDorValueSelectFragment.newInstance(
                        getString(R.string.camera_resolution),
                        options.toTypedArray(),
                        selectedIndex,
                    )
                    f.setOnValueSelectListener(object : TelroDorValueSelectFragment.Callback {
                        override fun onSelect(position: Int, value: String) {
                            // Stored as the shown string in width*height form, which
                            // currentResolutionText shows back unchanged.
                            TelroDorSettings.setFaceCameraResolution(value)
                            binding.faceCameraResolutionTv.text = value
                        }

                        override fun onCancel() {
                        }
                    })
                    showFragment(f)
                }
            } catch (e: Exception) {
                binding.root.post {
                    dismissLoading()
                    showWarning("获取摄像头分辨率失败$e")
                }
            }
        }
    }

    /**
     * Builds width*height strings from the SurfaceTexture output sizes. The LinkedHashSet keeps
     * the sorted order and drops duplicates. Preferred sizes have a width from 640 to 1600 and are
     * not square: 1280x720 is kept as "1280*720", while 1600x1600 and 1920x1080 are dropped. A
     * missing stream configuration map gives an empty list.
     */
    private fun listPreviewSizes(cameraManager: CameraManager, cameraId: String): MutableList<String> {
        val sizes = linkedSetOf<String>()
        val map = cameraManager.getCameraCharacteristics(cameraId)[CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP]
        val supportedSizes = map?.getOutputSizes(SurfaceTexture::class.java)
        if (supportedSizes != null) {
            // Width decides the order and height only breaks ties, so 1280x720 comes before
            // 1280x960, and both come before 1600x1200.
            val sortedSizes = supportedSizes
                .sortedWith(Comparator { left, right ->
                    compareValues(left.width, right.width).takeIf { it != 0 } ?: compareValues(left.height, right.height)
                })
            val preferredSizes = sortedSizes
                .filter {
                    it.width in 640..1600 &&
                        it.height > 0 &&
                        it.width != it.height
                }
            preferredSizes.forEach { sizes.add("${it.width}*${it.height}") }
            // No size in the preferred width range: offer every non-square size instead
            if (sizes.isEmpty()) {
                sortedSizes
                    .filter { it.width > 0 && it.height > 0 && it.width != it.height }
                    .forEach { sizes.add("${it.width}*${it.height}") }
            }
        }
        return sizes.toMutableList()
    }

    /**
     * Prefers the camera saved in TelroDorSettings if it is still in the id list, otherwise the
     * first id. With no cameras it returns an empty string, which startResolutionLoad treats as no
     * camera.
     */
    private fun pickCameraId(cameraManager: CameraManager): String {
        val cameraIdList = cameraManager.cameraIdList
        val currentUseCamera = TelroDorSettings.getUseCameraValue()
        if (currentUseCamera.isNotEmpty()) {
            cameraIdList.firstOrNull { it == currentUseCamera }?.let {
                return it
            }
        }
        return cameraIdList.firstOrNull().orEmpty()
    }

    /**
     * A null or empty stored resolution is shown as the automatic-resolution label.
     */
    private fun currentResolutionText(): String {
        val currentResolution = TelroDorSettings.getFaceCameraResolution()
        return if (currentResolution.isNullOrEmpty()) {
            getString(R.string.face_camera_resolution_auto)
        } else {
            currentResolution
        }
    }

    /**
     * The row shows the chosen label, while the setting stores its position in
     * relay_power_time_items.
     */
    private fun updateRelayPowerTime(value: String, position: Int) {
        binding.relayPowerTimeTv.text = value
        TelroDorSettings.setRelayPowerTime(position)
    }

    /**
     * Writes the lock type to TelroDorConfig as well as TelroDorSettings. This is the only row
     * here that updates TelroDorConfig directly. It then shows or hides the gate row for the new
     * type.
     */
    private fun showDoorLockTypeDialog() {
        val f = TelroDorValueSelectFragment.newInstance(
            getString(R.string.the_door_lock_type),
            resources.getStringArray(R.array.door_lock_type_items),
            TelroDorSettings.getDoorLockType(),
        )
        f.setOnValueSelectListener(object : TelroDorValueSelectFragment.Callback {
            override fun onSelect(position: Int, value: String) {
                TelroDorConfig.doorLockType = position
                TelroDorSettings.setDoorLockType(position)
                binding.theDoorLockTv.text = value
                updateDoorLockTypeVisibility(position)
            }

            override fun onCancel() {
            }
        })
        showFragment(f)
    }

    companion object
}
