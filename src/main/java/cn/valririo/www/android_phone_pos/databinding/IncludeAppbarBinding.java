/*
 * A ViewDataBinding base with no view fields, whose protected constructor hands the binding
 * component, root and local field count to the superclass unchanged.
 */
package cn.valririo.www.android_phone_pos.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * Binding of include_appbar; no code reads its views.
 */
public abstract class IncludeAppbarBinding extends ViewDataBinding {

    protected IncludeAppbarBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
