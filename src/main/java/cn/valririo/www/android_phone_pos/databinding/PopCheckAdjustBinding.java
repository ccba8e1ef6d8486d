/*
 * Abstract binding with no fields, whose constructor only forwards its three arguments to
 * ViewDataBinding.
 */
package cn.valririo.www.android_phone_pos.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * Binding of pop_check_adjust; no code reads its views.
 */
public abstract class PopCheckAdjustBinding extends ViewDataBinding {

    protected PopCheckAdjustBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
