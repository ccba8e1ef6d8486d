/*
 * Holds no view fields of its own: its protected constructor only forwards the binding component,
 * root and local field count to ViewDataBinding.
 */
package cn.valririo.www.android_phone_pos.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * Binding of fragment_ai_setting; no code reads its views.
 */
public abstract class FragmentAiSettingBinding extends ViewDataBinding {

    protected FragmentAiSettingBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
