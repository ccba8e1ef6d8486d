/*
 * Shows and edits the fill-light on/off state and fill-light color, reading and writing both
 * through TelroDorSettings and logging each change to EventTracker. onCreate inflates the binding,
 * sets the title, wires the listeners and fills the color label. The switch saves 1 or 0 as soon
 * as it is toggled. Tapping the color row opens a TelroDorValueSelectFragment with the stored
 * index preselected, and its callback saves the chosen position and updates the label.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting

import android.os.Bundle
import android.view.View
import app.telrodor.TelroDorSettings
import tracker.EventTracker
import cn.valririo.www.android_phone_pos.activity.setting.BaseSettingActivity
import cn.valririo.www.android_phone_pos.databinding.ActivityTelrodorDeviceMoreSettingBinding
import cn.valririo.www.android_phone_pos.telroDorSystem.R

/**
 * 设备更多设置：管理补光灯开关与补光灯颜色。
 */
class TelroDorDeviceMoreSettingActivity : BaseSettingActivity(), View.OnClickListener {
    /**
     * Assigned in onCreate before initListeners and refreshLightColor run; any access before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityTelrodorDeviceMoreSettingBinding

    private fun initListeners() {
        binding.lightColorLl.setOnClickListener(this)
        // The checked state is set before the listener is attached, so syncing the initial value
        // does not trigger a save or a tracking event.
        binding.fillLightSwitch.isChecked = TelroDorSettings.getFillLightSwitch() == 1
        binding.fillLightSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                TelroDorSettings.setFillLightSwitch(1)
            } else {
                TelroDorSettings.setFillLightSwitch(0)
            }
            // Tracks the value read back after the write, so turning the switch on sends "1".
            EventTracker.track(TelroDorSettings.getFillLightSwitch().toString())
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.light_color_ll -> {
                // The color is stored as an index into light_color_items, so the callback's
                // position can be saved as is and matches the array used by refreshLightColor.
                val fragment = TelroDorValueSelectFragment.createForIndex(
                    getString(R.string.fill_light_color),
                    resources.getStringArray(R.array.light_color_items),
                    TelroDorSettings.getFillLightColor()
                )
                fragment.setCallback(object : TelroDorValueSelectFragment.Callback {
                    override fun onSelected(position: Int, value: String) {
                        TelroDorSettings.setFillLightColor(position)
                        binding.lightColorTv.text = value
                        // Sends the saved index as a string, for example "2" for the third entry.
                        EventTracker.track("" + TelroDorSettings.getFillLightColor())
                    }

                    override fun onCancel() {}
                })
                showFragment(fragment)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTelrodorDeviceMoreSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleBar.titleTv.text = getString(R.string.device_more)
        initListeners()
        refreshLightColor()
    }

    override fun onResume() {
        super.onResume()
        onRefresh()
    }

    private fun refreshLightColor() {
        // The stored color must be a valid index into light_color_items; 0 shows the first entry.
        binding.lightColorTv.text = resources.getStringArray(R.array.light_color_items).get(TelroDorSettings.getFillLightColor())
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
