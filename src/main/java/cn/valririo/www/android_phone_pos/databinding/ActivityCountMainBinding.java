/*
 * Abstract data binding for activity_count_main with no view fields; the constructor passes its
 * arguments to ViewDataBinding, and the Impl subclass supplies zero local fields.
 */
package cn.valririo.www.android_phone_pos.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * Binding of activity_count_main; no code reads its views.
 */
public abstract class ActivityCountMainBinding extends ViewDataBinding {

    protected ActivityCountMainBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
