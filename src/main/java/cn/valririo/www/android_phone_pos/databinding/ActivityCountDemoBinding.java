/*
 * Abstract data binding for activity_count_demo that declares no view fields; its Impl subclass
 * calls this constructor with a local field count of zero.
 */
package cn.valririo.www.android_phone_pos.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * Binding of activity_count_demo; no code reads its views.
 */
public abstract class ActivityCountDemoBinding extends ViewDataBinding {

    protected ActivityCountDemoBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
