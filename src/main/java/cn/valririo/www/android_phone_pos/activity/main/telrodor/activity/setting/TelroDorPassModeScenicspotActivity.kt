/*
 * Lets the user switch on any mix of three verification methods (scan, ID card and face) and
 * choose an ID-card reader, saving each change to TelroDorSettings as it happens. Each row's
 * activated state is its on/off flag: initCheckStates copies the stored flags into the rows,
 * onClick flips a row and saves its new state, and validateAndFinish reads the rows. The reader
 * row is visible only while ID-card verification is on. The back key, the title-bar back and the
 * save button all go through validateAndFinish, which will not close the screen until at least one
 * method is on.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import app.telrodor.TelroDorSettings
import cn.valririo.www.android_phone_pos.activity.setting.BaseSettingActivity
import cn.valririo.www.android_phone_pos.databinding.ActivityTelrodorPassModeScenicspotBinding
import cn.valririo.www.android_phone_pos.telroDorSystem.R

class TelroDorPassModeScenicspotActivity : BaseSettingActivity(), View.OnClickListener {

    private lateinit var binding: ActivityTelrodorPassModeScenicspotBinding

    /**
     * Set from the "isFrist" intent extra; when true the back icon is hidden and the first-setup
     * block is shown.
     */
    private var isFirst = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTelrodorPassModeScenicspotBinding.inflate(layoutInflater)
        setContentView(binding.root)

        isFirst = intent.getBooleanExtra("isFrist", false)
        if (isFirst) {
            binding.titleBar.backIv.visibility = View.GONE
            binding.firstSetupLl.visibility = View.VISIBLE
        }
        binding.titleBar.titleTv.text = getString(R.string.pass_mode)

        bindClickListeners()
        initCheckStates()
    }

    private fun bindClickListeners() {
        binding.saveBtn.setOnClickListener(this)
        binding.scanVerificationLl.setOnClickListener(this)
        binding.idcardVerificationLl.setOnClickListener(this)
        binding.faceVerificationLl.setOnClickListener(this)
        binding.titleBar.rightBtn.setOnClickListener(this)
        binding.idcardReaderLl.setOnClickListener(this)
    }

    /**
     * Loads stored settings into the rows once, at creation. The reader row is only ever made
     * visible here, when ID-card verification is already on. The stored reader value is used
     * directly as an index into device_idcard, so it must lie within that array.
     */
    private fun initCheckStates() {
        binding.scanVerificationLl.setActivated(TelroDorSettings.isScanVerification())
        binding.idcardVerificationLl.setActivated(TelroDorSettings.isIdCardVerification())
        binding.faceVerificationLl.setActivated(TelroDorSettings.isFaceVerification())
        if (binding.idcardVerificationLl.isActivated()) {
            binding.idcardReaderLl.visibility = View.VISIBLE
        }
        binding.idcardReaderTv.setText(resources.getStringArray(R.array.device_idcard)[TelroDorSettings.getIdCardValue()])
    }

    /**
     * Checks the rows' activated states rather than the stored settings; both match because every
     * toggle is saved at once. If all three methods are off, a message is shown and the activity
     * stays open.
     */
    private fun validateAndFinish() {
        if (!binding.scanVerificationLl.isActivated && !binding.idcardVerificationLl.isActivated && !binding.faceVerificationLl.isActivated) {
            showMessage(getString(R.string.select_at_least_one_verification_method))
            return
        }
        setResult(RESULT_OK)
        finish()
    }

    override fun onResume() {
        super.onResume()
        refreshView()
    }

    /**
     * Routing back through validation stops the user from leaving with no verification method
     * enabled.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            validateAndFinish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onTitleLeftClick(v: View) {
        validateAndFinish()
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.save_btn) {
            validateAndFinish()
        } else if (id == R.id.scan_verification_ll) {
            // Each toggle is written to settings immediately, so the save button only validates
            // and closes.
            if (binding.scanVerificationLl.isActivated) {
                binding.scanVerificationLl.isActivated = false
            } else {
                binding.scanVerificationLl.isActivated = true
            }
            TelroDorSettings.setScanVerification(binding.scanVerificationLl.isActivated)
        } else if (id == R.id.idcard_verification_ll) {
            // The reader row is shown or hidden together with the ID-card flag, so a reader can be
            // chosen only while ID-card verification is on.
            if (binding.idcardVerificationLl.isActivated) {
                binding.idcardVerificationLl.isActivated = false
                binding.idcardReaderLl.visibility = View.GONE
            } else {
                binding.idcardVerificationLl.isActivated = true
                binding.idcardReaderLl.visibility = View.VISIBLE
            }
            TelroDorSettings.setIdCardVerification(binding.idcardVerificationLl.isActivated)
        } else if (id == R.id.face_verification_ll) {
            if (binding.faceVerificationLl.isActivated) {
                binding.faceVerificationLl.isActivated = false
            } else {
                binding.faceVerificationLl.isActivated = true
            }
            TelroDorSettings.setFaceVerification(binding.faceVerificationLl.isActivated)
        } else if (id == R.id.idcard_reader_ll) {
            // The picker preselects the stored reader index. A selection shows the chosen text and
            // stores its position, which initCheckStates later uses as the array index.
            val fragment = TelroDorValueSelectFragment.newInstance(getString(R.string.telrodor_id_card), resources.getStringArray(R.array
                .device_idcard), TelroDorSettings.getIdCardValue())
            fragment.setValueSelectListener(object :
                TelroDorValueSelectFragment.ValueSelectListener {
                override fun onValueSelected(position: Int, value: String) {
                    binding.idcardReaderTv.text = value
                    TelroDorSettings.setIdCardValue(position)
                }

                override fun onCancel() {

                }
            })

            showFragment(fragment)
        }
    }
}
