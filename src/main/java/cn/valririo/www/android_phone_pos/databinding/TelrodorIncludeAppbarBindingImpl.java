/*
 * Builds the title bar binding from a root view by looking each child up by id, passing 0 observed
 * fields for the base class to track. Unlike the ViewBinding classes, it does not check the
 * lookups, so an id the layout lacks leaves that field null.
 */
package cn.valririo.www.android_phone_pos.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * The telrodor_include_appbar binding the mapper creates from the layout's root view.
 */
public class TelrodorIncludeAppbarBindingImpl extends TelrodorIncludeAppbarBinding {

    public TelrodorIncludeAppbarBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.title_tv),
                root.findViewById(R.id.back_iv),
                root.findViewById(R.id.left_iv),
                root.findViewById(R.id.left_ll),
                root.findViewById(R.id.right_btn));
    }
}
