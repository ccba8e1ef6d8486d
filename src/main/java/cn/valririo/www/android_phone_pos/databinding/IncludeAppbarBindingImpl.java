package cn.valririo.www.android_phone_pos.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * The include_appbar binding the mapper creates from the layout's root view.
 */
public class IncludeAppbarBindingImpl extends IncludeAppbarBinding {

    public IncludeAppbarBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
