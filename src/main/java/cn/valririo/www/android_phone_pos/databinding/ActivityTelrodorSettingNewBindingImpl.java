/*
 * Builds the settings hub binding by finding each view under the given root with findViewById. It
 * passes the results to ActivityTelrodorSettingNewBinding in that class's parameter order, after
 * wrapping the title bar view through TelrodorIncludeAppbarBinding.bind. It passes 0 as
 * localFieldCount, which means the binding tracks no observable variables.
 */
package cn.valririo.www.android_phone_pos.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * The activity_telrodor_setting_new binding the mapper creates from the layout's root view.
 */
public class ActivityTelrodorSettingNewBindingImpl extends ActivityTelrodorSettingNewBinding {

    /**
     * Every lookup runs as an argument expression, because Java allows no statements before the
     * super call. Each findViewById result takes the type of its parameter, so a view of another
     * type under one of these IDs fails with ClassCastException when that argument is evaluated.
     * The IDs must stay in the same order as the superclass parameters, one for one.
     */
    public ActivityTelrodorSettingNewBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                TelrodorIncludeAppbarBinding.bind(root.findViewById(R.id.title_bar)),
                root.findViewById(R.id.cashier_tv),
                root.findViewById(R.id.login_time_tv),
                root.findViewById(R.id.device_no_tv),
                root.findViewById(R.id.pass_mode_tv),
                root.findViewById(R.id.the_door_lock_tv),
                root.findViewById(R.id.door_lock_serial_path_tv),
                root.findViewById(R.id.telrodor_device_type_tv),
                root.findViewById(R.id.successful_dwell_time_tv),
                root.findViewById(R.id.device_model_tv),
                root.findViewById(R.id.use_camera_tv),
                root.findViewById(R.id.face_camera_resolution_tv),
                root.findViewById(R.id.relay_power_time_tv),
                root.findViewById(R.id.test_open_tv),
                root.findViewById(R.id.pass_mode_ll),
                root.findViewById(R.id.the_door_lock_ll),
                root.findViewById(R.id.door_lock_serial_path_ll),
                root.findViewById(R.id.telrodor_device_type_ll),
                root.findViewById(R.id.successful_dwell_time_ll),
                root.findViewById(R.id.device_model_ll),
                root.findViewById(R.id.account_setting_ll),
                root.findViewById(R.id.about_ll),
                root.findViewById(R.id.card_read_type_ll),
                root.findViewById(R.id.use_camera_ll),
                root.findViewById(R.id.face_camera_resolution_ll),
                root.findViewById(R.id.face_setting_ll),
                root.findViewById(R.id.relay_power_time_ll),
                root.findViewById(R.id.gate_more_ll),
                root.findViewById(R.id.device_more_ll));
    }
}
