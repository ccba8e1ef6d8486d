/*
 * Abstract data binding for activity_setting_plan that declares no views; its Impl subclass passes
 * the component and root to this constructor with zero local fields.
 */
package cn.valririo.www.android_phone_pos.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * Binding of activity_setting_plan; no code reads its views.
 */
public abstract class ActivitySettingPlanBinding extends ViewDataBinding {

    protected ActivitySettingPlanBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
