package cn.valririo.www.android_phone_pos.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * The activity_ai_study binding the mapper creates from the layout's root view.
 */
public class ActivityAiStudyBindingImpl extends ActivityAiStudyBinding {

    public ActivityAiStudyBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
