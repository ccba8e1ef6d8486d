/*
 * Builds the device-more-setting binding by searching the inflated root for each id and wrapping
 * the title bar view in its own binding before calling the base constructor.
 */
package cn.valririo.www.android_phone_pos.databinding;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * The activity_telrodor_device_more_setting binding the mapper creates from the layout's root view.
 */
public class ActivityTelrodorDeviceMoreSettingBindingImpl extends ActivityTelrodorDeviceMoreSettingBinding {

    public ActivityTelrodorDeviceMoreSettingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Each findViewById result is cast to its parameter type, so a view of the wrong class
        // throws ClassCastException.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.light_color_ll),
                root.findViewById(R.id.light_color_tv),
                root.findViewById(R.id.fill_light_switch),
                TelrodorIncludeAppbarBinding.bind(root.findViewById(R.id.title_bar)));
    }
}
