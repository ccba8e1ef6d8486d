/*
 * Abstract data binding for activity_ai_study with no view fields; the constructor passes its
 * arguments straight to ViewDataBinding, and the Impl subclass supplies zero local fields.
 */
package cn.valririo.www.android_phone_pos.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * Binding of activity_ai_study; no code reads its views.
 */
public abstract class ActivityAiStudyBinding extends ViewDataBinding {

    protected ActivityAiStudyBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
