package cn.valririo.www.android_phone_pos.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * The activity_count_demo binding the mapper creates from the layout's root view.
 */
public class ActivityCountDemoBindingImpl extends ActivityCountDemoBinding {

    public ActivityCountDemoBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
