/*
 * Abstract data binding for activity_telrodor_gate_more_setting that holds the pass-mode row and
 * text, the pass-timeout row and text, and the nested title-bar binding. The Impl subclass
 * resolves the views and passes them to the constructor, and inflate builds the layout through
 * DataBindingUtil with no parent.
 */
package cn.valririo.www.android_phone_pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * Binding of activity_telrodor_gate_more_setting.
 */
public abstract class ActivityTelrodorGateMoreSettingBinding extends ViewDataBinding {
    /**
     * Each field holds whatever findViewById returned, so it is null if the layout lacks that id.
     */
    public final LinearLayout gatePassModeLl;
    public final TextView gatePassModeTv;
    public final LinearLayout passTimeoutLl;
    public final TextView passTimeoutTv;
    public final TelrodorIncludeAppbarBinding titleBar;

    protected ActivityTelrodorGateMoreSettingBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout gatePassModeLl, TextView gatePassModeTv, LinearLayout passTimeoutLl, TextView passTimeoutTv, TelrodorIncludeAppbarBinding titleBar) {
        super(bindingComponent, root, localFieldCount);
        this.gatePassModeLl = gatePassModeLl;
        this.gatePassModeTv = gatePassModeTv;
        this.passTimeoutLl = passTimeoutLl;
        this.passTimeoutTv = passTimeoutTv;
        this.titleBar = titleBar;
    }

    /** Inflates activity_telrodor_gate_more_setting. */
    public static ActivityTelrodorGateMoreSettingBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_telrodor_gate_more_setting, null, false);
    }
}
