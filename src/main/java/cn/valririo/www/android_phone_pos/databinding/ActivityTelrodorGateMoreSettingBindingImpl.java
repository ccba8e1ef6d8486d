/*
 * Builds the gate-more-setting binding from an inflated root by looking up each id, with the title
 * bar wrapped in its own binding.
 */
package cn.valririo.www.android_phone_pos.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * The activity_telrodor_gate_more_setting binding the mapper creates from the layout's root view.
 */
public class ActivityTelrodorGateMoreSettingBindingImpl extends ActivityTelrodorGateMoreSettingBinding {

    public ActivityTelrodorGateMoreSettingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The four views are passed in the base constructor's parameter order; a view whose class
        // does not match its parameter type throws ClassCastException.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.gate_pass_mode_ll),
                root.findViewById(R.id.gate_pass_mode_tv),
                root.findViewById(R.id.pass_timeout_ll),
                root.findViewById(R.id.pass_timeout_tv),
                TelrodorIncludeAppbarBinding.bind(root.findViewById(R.id.title_bar)));
    }
}
