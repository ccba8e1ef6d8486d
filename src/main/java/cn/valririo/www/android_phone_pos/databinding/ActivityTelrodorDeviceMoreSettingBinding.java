/*
 * Abstract data binding for activity_telrodor_device_more_setting that holds the light-colour row
 * and its text, the fill-light switch and the nested title-bar binding. The Impl subclass resolves
 * these views and passes them to the constructor, and inflate builds the layout through
 * DataBindingUtil.
 */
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
 * Binding of activity_telrodor_device_more_setting.
 */
public abstract class ActivityTelrodorDeviceMoreSettingBinding extends ViewDataBinding {
    /**
     * Each view field holds whatever findViewById returned, so it is null if the layout has no
     * view with that id.
     */
    public final LinearLayout lightColorLl;
    public final TextView lightColorTv;
    public final CompoundButton fillLightSwitch;
    public final TelrodorIncludeAppbarBinding titleBar;

    protected ActivityTelrodorDeviceMoreSettingBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout lightColorLl, TextView lightColorTv, CompoundButton fillLightSwitch, TelrodorIncludeAppbarBinding titleBar) {
        super(bindingComponent, root, localFieldCount);
        this.lightColorLl = lightColorLl;
        this.lightColorTv = lightColorTv;
        this.fillLightSwitch = fillLightSwitch;
        this.titleBar = titleBar;
    }

    /** Inflates activity_telrodor_device_more_setting. */
    public static ActivityTelrodorDeviceMoreSettingBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_telrodor_device_more_setting, null, false);
    }
}
