/*
 * Abstract ViewDataBinding for activity_ai_setting that declares no view fields; its Impl subclass
 * calls this constructor with a local field count of zero.
 */
package cn.valririo.www.android_phone_pos.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * Binding of activity_ai_setting; no code reads its views.
 */
public abstract class ActivityAiSettingBinding extends ViewDataBinding {

    protected ActivityAiSettingBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
