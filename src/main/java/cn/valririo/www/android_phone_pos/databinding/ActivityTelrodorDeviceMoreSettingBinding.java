package cn.valririo.www.android_phone_pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * Binding of activity_telrodor_device_more_setting under the shrunk names its screen uses: b/c colour row and text, d fill-light switch, f title bar.
 */
public abstract class ActivityTelrodorDeviceMoreSettingBinding extends ViewDataBinding {
    public final LinearLayout b;
    public final TextView c;
    public final CompoundButton d;
    public final TelrodorIncludeAppbarBinding f;

    protected ActivityTelrodorDeviceMoreSettingBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout b, TextView c, CompoundButton d, TelrodorIncludeAppbarBinding f) {
        super(bindingComponent, root, localFieldCount);
        this.b = b;
        this.c = c;
        this.d = d;
        this.f = f;
    }

    /** Inflates activity_telrodor_device_more_setting (the generated inflate, under its shrunk name). */
    public static ActivityTelrodorDeviceMoreSettingBinding a(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_telrodor_device_more_setting, null, false);
    }
}
