/*
 * Declares the title bar's views for the data binding library: the title, back and left icons, the
 * left group and the right-hand text button, all set once by the constructor.
 */
package cn.valririo.www.android_phone_pos.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * Binding of telrodor_include_appbar, the gate screens' title bar.
 */
public abstract class TelrodorIncludeAppbarBinding extends ViewDataBinding {
    public final TextView titleTv;
    public final ImageView backIv;
    public final ImageView leftIv;
    public final LinearLayout leftLl;
    public final TextView rightBtn;

    protected TelrodorIncludeAppbarBinding(Object bindingComponent, View root, int localFieldCount, TextView titleTv, ImageView backIv, ImageView leftIv, LinearLayout leftLl, TextView rightBtn) {
        super(bindingComponent, root, localFieldCount);
        this.titleTv = titleTv;
        this.backIv = backIv;
        this.leftIv = leftIv;
        this.leftLl = leftLl;
        this.rightBtn = rightBtn;
    }

    /** The binding of a telrodor_include_appbar view (an include's root). */
    public static TelrodorIncludeAppbarBinding bind(View view) {
        // DataBindingUtil returns the binding already attached to view if there is one, otherwise
        // creates one, so repeated calls on the same view share one binding.
        return DataBindingUtil.bind(view);
    }
}
