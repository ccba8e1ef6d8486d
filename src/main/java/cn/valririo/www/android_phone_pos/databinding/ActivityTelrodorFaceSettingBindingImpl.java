/*
 * Creates the face-setting binding by finding each view under the root by id and wrapping the
 * title bar in its own binding, with zero as the local field count.
 */
package cn.valririo.www.android_phone_pos.databinding;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * The activity_telrodor_face_setting binding the mapper creates from the layout's root view.
 */
public class ActivityTelrodorFaceSettingBindingImpl extends ActivityTelrodorFaceSettingBinding {

    public ActivityTelrodorFaceSettingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Argument order must match the base constructor's parameters; the clear-data and
        // sync-data views come from ids whose names carry a prefix that the field names lack.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.model_version_tv),
                root.findViewById(R.id.face_width_percentage_ll),
                root.findViewById(R.id.face_width_percentage_tv),
                root.findViewById(R.id.face_count_tv),
                root.findViewById(R.id.offline_face_ll),
                root.findViewById(R.id.pospalface_clear_data_tv),
                root.findViewById(R.id.pospalface_sync_data_tv),
                root.findViewById(R.id.face_switch),
                TelrodorIncludeAppbarBinding.bind(root.findViewById(R.id.title_bar)));
    }
}
