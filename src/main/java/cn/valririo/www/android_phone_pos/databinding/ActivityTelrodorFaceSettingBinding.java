/*
 * Abstract data binding for activity_telrodor_face_setting that exposes the model-version,
 * face-width-percentage, face-count, clear-data and sync-data text views, two LinearLayout rows,
 * the face switch and the nested title-bar binding. The Impl subclass looks each view up and
 * passes them to the constructor in declaration order, and inflate creates the layout through
 * DataBindingUtil with no parent.
 */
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
 * Binding of activity_telrodor_face_setting.
 */
public abstract class ActivityTelrodorFaceSettingBinding extends ViewDataBinding {
    /**
     * A field is null when the layout holds no view with its id, because the lookup result is
     * stored as is.
     */
    public final TextView modelVersionTv;
    public final LinearLayout faceWidthPercentageLl;
    public final TextView faceWidthPercentageTv;
    public final TextView faceCountTv;
    public final LinearLayout offlineFaceLl;
    public final TextView clearDataTv;
    public final TextView syncDataTv;
    public final CompoundButton faceSwitch;
    public final TelrodorIncludeAppbarBinding titleBar;

    protected ActivityTelrodorFaceSettingBinding(Object bindingComponent, View root, int localFieldCount, TextView modelVersionTv, LinearLayout faceWidthPercentageLl, TextView faceWidthPercentageTv, TextView faceCountTv, LinearLayout offlineFaceLl, TextView clearDataTv, TextView syncDataTv, CompoundButton faceSwitch, TelrodorIncludeAppbarBinding titleBar) {
        super(bindingComponent, root, localFieldCount);
        this.modelVersionTv = modelVersionTv;
        this.faceWidthPercentageLl = faceWidthPercentageLl;
        this.faceWidthPercentageTv = faceWidthPercentageTv;
        this.faceCountTv = faceCountTv;
        this.offlineFaceLl = offlineFaceLl;
        this.clearDataTv = clearDataTv;
        this.syncDataTv = syncDataTv;
        this.faceSwitch = faceSwitch;
        this.titleBar = titleBar;
    }

    /** Inflates activity_telrodor_face_setting. */
    public static ActivityTelrodorFaceSettingBinding inflate(LayoutInflater inflater) {
        // The generic return casts DataBindingUtil's binding to this type, so a layout mapped to
        // another binding class throws ClassCastException.
        return DataBindingUtil.inflate(inflater, R.layout.activity_telrodor_face_setting, null, false);
    }
}
