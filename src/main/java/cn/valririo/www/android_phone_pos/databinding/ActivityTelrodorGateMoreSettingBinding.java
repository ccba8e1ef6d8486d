package cn.valririo.www.android_phone_pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * Binding of activity_telrodor_gate_more_setting under the shrunk names its screen uses: b/c pass mode row and text, d/e timeout row and text, f title bar.
 */
public abstract class ActivityTelrodorGateMoreSettingBinding extends ViewDataBinding {
    public final LinearLayout b;
    public final TextView c;
    public final LinearLayout d;
    public final TextView e;
    public final TelrodorIncludeAppbarBinding f;

    protected ActivityTelrodorGateMoreSettingBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout b, TextView c, LinearLayout d, TextView e, TelrodorIncludeAppbarBinding f) {
        super(bindingComponent, root, localFieldCount);
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }

    /** Inflates activity_telrodor_gate_more_setting (the generated inflate, under its shrunk name). */
    public static ActivityTelrodorGateMoreSettingBinding a(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_telrodor_gate_more_setting, null, false);
    }
}
