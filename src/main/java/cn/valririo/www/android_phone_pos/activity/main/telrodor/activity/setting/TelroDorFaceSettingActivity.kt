/*
 * Shows the offline face status and face-recognition settings, and lets the user clear or
 * re-download the local face store through ValririoOfflineFaceApi. refreshStatus runs once in
 * onCreate and reads the model version, face count, switch state and width percentage. It reveals
 * the offline section only when FaceController reports offline face mode. All clicks go through
 * onClick: clearing first asks for confirmation, syncing shows a progress dialog that the listener
 * callbacks update on the main thread, and the width row opens a value picker. The face switch is
 * not saved on toggle; its state is written only in onDestroy.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.valririo.www.android_phone_pos.activity.comm.WarningDialogFragment
import cn.valririo.www.android_phone_pos.activity.setting.BaseSettingActivity
import cn.valririo.www.android_phone_pos.base.BaseDialogFragment
import cn.valririo.www.android_phone_pos.databinding.ActivityTelrodorFaceSettingBinding
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.http.faceDetect.FaceController
import cn.valririo.www.http.faceDetect.ValririoOfflineFaceApi
import cn.valririo.www.http.faceDetect.QueryFaceApiListener
import cn.valririo.www.util.AppSettings

/**
 * 人脸设置：管理人脸开关、人脸宽度百分比，以及离线人脸数据的清除与同步。
 */
class TelroDorFaceSettingActivity : BaseSettingActivity(), View.OnClickListener {
    private lateinit var binding: ActivityTelrodorFaceSettingBinding

    private fun refreshStatus() {
        binding.modelVersionTv.text = ValririoOfflineFaceApi.getModelVersionShow()
        binding.faceCountTv.text =
            getString(R.string.pospalface_face_count, ValririoOfflineFaceApi.getFaceCount())
        binding.faceSwitch.isChecked = AppSettings.getFaceSwitchOn()
        binding.faceWidthPercentageTv.text = AppSettings.getFaceWidthPercentage()
        // Visibility is only ever set to VISIBLE here, so when offline mode is off the layout's
        // own default visibility applies.
        if (FaceController.isValririoOfflineFace()) {
            binding.offlineFaceLl.visibility = View.VISIBLE
        }
    }

    private fun initListeners() {
        // The face switch gets no listener here; its state is read only when the activity is
        // destroyed.
        binding.clearDataTv.setOnClickListener(this)
        binding.syncDataTv.setOnClickListener(this)
        binding.faceWidthPercentageLl.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.pospalface_clear_data_tv -> {
                val fragment = WarningDialogFragment.newInstance(getString(R.string.pospalface_clear_data_notice))
                fragment.setCallback(object: BaseDialogFragment.Callback {
                    override fun onCancel() {}

                    override fun onConfirm(data: Intent?) {
                        // Data is cleared only on confirm. The count label is then re-read from
                        // the API rather than set to zero, so it shows whatever count remains.
                        ValririoOfflineFaceApi.clearLocalAllFaces()
                        showToast(R.string.pospalface_clear_data_success)
                        binding.faceCountTv.text = getString(R.string.pospalface_face_count, ValririoOfflineFaceApi.getFaceCount())
                    }

                    override fun onDismiss() {}

                })
                fragment.show(this)
            }

            R.id.pospalface_sync_data_tv -> {
                // The dialog starts at "0%" before the query begins; onProgress later replaces the
                // message.
                showProgress(getString(R.string.pospalface_sync_data_notice, "0%"))
                ValririoOfflineFaceApi.queryAllFaceInfo(object: QueryFaceApiListener {
                    override fun success() {
                        // Posting to the root view runs the UI updates on the main thread,
                        // whichever thread calls the listener.
                        binding.root.post {
                            dismissProgress()
                            showToast(R.string.pospalface_sync_data_success)
                            binding.faceCountTv.text = getString(R.string.pospalface_face_count, ValririoOfflineFaceApi.getFaceCount())
                        }
                    }

                    override fun error(msg: String?) {
                        binding.root.post {
                            dismissProgress()
                            showMessage(msg)
                        }
                    }

                    override fun onProgress(progress: Int) {
                        binding.root.post {
                            // A progress of 45 is formatted as "45%" into the same notice string
                            // used for the initial dialog.
                            showProgressMessage(getString(R.string.pospalface_sync_data_notice, "${progress}%"))
                        }
                    }

                })
            }

            R.id.face_width_percentage_ll -> {
                // The width percentage is saved as the chosen text rather than an index, so the
                // stored string is what gets passed to preselect the entry.
                val fragment = TelroDorValueSelectFragment.createForValue(
                    getString(R.string.face_width_percentage),
                    resources.getStringArray(R.array.face_width_percentage),
                    AppSettings.getFaceWidthPercentage()
                )
                fragment.setCallback(object : TelroDorValueSelectFragment.Callback {
                    override fun onSelected(position: Int, value: String) {
                        // Stores the entry text, not the position, which is what refreshStatus
                        // later shows directly.
                        AppSettings.putFaceWidthPercentage(value)
                        binding.faceWidthPercentageTv.text = value
                    }

                    override fun onCancel() {}
                })
                showFragment(fragment)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTelrodorFaceSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleBar.titleTv.text = getString(R.string.face_setting)
        initListeners()
        refreshStatus()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The switch is saved only here, so a toggle takes effect in AppSettings only when the
        // activity is destroyed.
        AppSettings.putFaceSwitchOn(binding.faceSwitch.isChecked)
    }

    override fun onResume() {
        super.onResume()
        onRefresh()
    }
}
