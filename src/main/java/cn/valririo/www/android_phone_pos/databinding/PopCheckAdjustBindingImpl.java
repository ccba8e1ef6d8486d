package cn.valririo.www.android_phone_pos.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * The pop_check_adjust binding the mapper creates from the layout's root view.
 */
public class PopCheckAdjustBindingImpl extends PopCheckAdjustBinding {

    public PopCheckAdjustBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
