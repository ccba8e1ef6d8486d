package cn.valririo.www.android_phone_pos.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * The fragment_ai_check binding the mapper creates from the layout's root view.
 */
public class FragmentAiCheckBindingImpl extends FragmentAiCheckBinding {

    public FragmentAiCheckBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
