package cn.valririo.www.android_phone_pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * Binding of activity_telrodor_face_setting under the shrunk names its screen uses: b model version, c/d width row and text, e face count, f offline panel, g clear, i sync, j face switch, m title bar.
 */
public abstract class ActivityTelrodorFaceSettingBinding extends ViewDataBinding {
    public final TextView b;
    public final LinearLayout c;
    public final TextView d;
    public final TextView e;
    public final LinearLayout f;
    public final TextView g;
    public final TextView i;
    public final CompoundButton j;
    public final TelrodorIncludeAppbarBinding m;

    protected ActivityTelrodorFaceSettingBinding(Object bindingComponent, View root, int localFieldCount, TextView b, LinearLayout c, TextView d, TextView e, LinearLayout f, TextView g, TextView i, CompoundButton j, TelrodorIncludeAppbarBinding m) {
        super(bindingComponent, root, localFieldCount);
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.i = i;
        this.j = j;
        this.m = m;
    }

    /** Inflates activity_telrodor_face_setting (the generated inflate, under its shrunk name). */
    public static ActivityTelrodorFaceSettingBinding a(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_telrodor_face_setting, null, false);
    }
}
