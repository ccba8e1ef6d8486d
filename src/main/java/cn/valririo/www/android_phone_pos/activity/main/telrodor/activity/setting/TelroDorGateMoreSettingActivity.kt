/*
 * Shows and edits the gate pass mode and pass timeout. Each new value is pushed to the active door
 * driver and then saved to TelroDorSettings, but only when DoorManager's current driver is a
 * BaseusDoorLock. For any other driver, or none, a toast is shown and nothing is saved or
 * relabeled. onCreate fills the labels from stored settings, then asks DoorManager to switch to
 * the configured lock type if no driver is active yet, so that later selections can find one.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting

import android.os.Bundle
import android.view.View
import app.telrodor.TelroDorConfig
import app.telrodor.TelroDorSettings
import cn.valririo.www.android_phone_pos.activity.setting.BaseSettingActivity
import cn.valririo.www.android_phone_pos.databinding.ActivityTelrodorGateMoreSettingBinding
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import doorlock.BaseusDoorLock
import doorlock.DoorManager

/**
 * 通道更多设置：管理通行方式与通行超时。
 */
class TelroDorGateMoreSettingActivity : BaseSettingActivity(), View.OnClickListener {
    private lateinit var binding: ActivityTelrodorGateMoreSettingBinding

    private fun refreshPassMode() {
        binding.gatePassModeTv.text =
            resources.getStringArray(R.array.door_gate_pass_mode_items).get(TelroDorSettings.getGatePassType())
        // The timeout is stored as an Int and shown as its decimal text, for example 5 becomes
        // "5".
        binding.passTimeoutTv.text = TelroDorSettings.getPassTimeOut().toString()
    }

    private fun initListeners() {
        binding.gatePassModeLl.setOnClickListener(this)
        binding.passTimeoutLl.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.gate_pass_mode_ll -> {
                val fragment = TelroDorValueSelectFragment.createForIndex(
                    getString(R.string.gate_pass_mode),
                    resources.getStringArray(R.array.door_gate_pass_mode_items),
                    TelroDorSettings.getGatePassType()
                )
                fragment.setCallback(object : TelroDorValueSelectFragment.Callback {
                    override fun onSelected(position: Int, value: String) {
                        // The driver is updated before the setting is saved, and the label changes
                        // only in this branch. An unsupported driver therefore leaves both the
                        // stored value and the label unchanged.
                        if (DoorManager.getCurrentDriver() != null && DoorManager.getCurrentDriver() is BaseusDoorLock) {
                            (DoorManager.getCurrentDriver() as BaseusDoorLock).setPassMode(position)
                            TelroDorSettings.setGatePassType(position)
                            binding.gatePassModeTv.text =
                                resources.getStringArray(R.array.door_gate_pass_mode_items).get(position)
                        } else {
                            // Reached when there is no current driver or it is not a
                            // BaseusDoorLock.
                            showToastMessage("当前门闸类型不支持该设置")
                        }
                    }

                    override fun onCancel() {}
                })
                showFragment(fragment)
            }

            R.id.pass_timeout_ll -> {
                // The timeout is converted to text so the picker can preselect it against the
                // string entries of pass_timeout_items.
                val fragment = TelroDorValueSelectFragment.createForValue(
                    getString(R.string.pass_timeout),
                    resources.getStringArray(R.array.pass_timeout_items),
                    TelroDorSettings.getPassTimeOut().toString()
                )
                fragment.setCallback(object : TelroDorValueSelectFragment.Callback {
                    override fun onSelected(position: Int, value: String) {
                        if (DoorManager.getCurrentDriver() != null && DoorManager.getCurrentDriver() is BaseusDoorLock) {
                            (DoorManager.getCurrentDriver() as BaseusDoorLock).setPassTimeout(value.toInt())
                            TelroDorSettings.setPassTimeOut(value.toInt())
                            binding.passTimeoutTv.text = value
                        } else {
                            showToastMessage("当前门闸类型不支持该设置")
                        }
                    }

                    override fun onCancel() {}
                })
                showFragment(fragment)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTelrodorGateMoreSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleBar.titleTv.text = getString(R.string.gate_more)
        initListeners()
        refreshPassMode()
        // refreshPassMode above reads only settings, so it runs correctly before any driver
        // exists.
        if (DoorManager.getCurrentDriver() == null) {
            // Uses the lock type from TelroDorConfig, so the pickers find a driver even when none
            // was set up before this screen opened.
            DoorManager.switchDoorLockType(TelroDorConfig.doorLockType)
        }
    }

    override fun onResume() {
        super.onResume()
        onRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
