/*
 * Declares the settings hub binding as an abstract ViewDataBinding subclass whose public final
 * fields hold the title bar binding, the TextViews that show values and the LinearLayout rows of
 * the layout. The constructor is protected, so instances come from a subclass such as
 * ActivityTelrodorSettingNewBindingImpl, which finds each view and passes it up. This class only
 * stores what it receives, and callers read the fields directly to fill in values and attach
 * handlers.
 */
package cn.valririo.www.android_phone_pos.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * Binding of activity_telrodor_setting_new, the gate settings hub.
 */
public abstract class ActivityTelrodorSettingNewBinding extends ViewDataBinding {
    /**
     * The fields follow the constructor's parameter order: the title bar first, then thirteen
     * TextViews, then fifteen LinearLayouts. Unlike the view-binding classes here, they carry no
     * nullness annotations.
     */
    public final TelrodorIncludeAppbarBinding titleBar;
    public final TextView cashierTv;
    public final TextView loginTimeTv;
    public final TextView deviceNoTv;
    public final TextView passModeTv;
    public final TextView theDoorLockTv;
    public final TextView doorLockSerialPathTv;
    public final TextView telrodorDeviceTypeTv;
    public final TextView successfulDwellTimeTv;
    public final TextView deviceModelTv;
    public final TextView useCameraTv;
    public final TextView faceCameraResolutionTv;
    public final TextView relayPowerTimeTv;
    public final TextView testOpenTv;
    public final LinearLayout passModeLl;
    public final LinearLayout theDoorLockLl;
    public final LinearLayout doorLockSerialPathLl;
    public final LinearLayout telrodorDeviceTypeLl;
    public final LinearLayout successfulDwellTimeLl;
    public final LinearLayout deviceModelLl;
    public final LinearLayout accountSettingLl;
    public final LinearLayout aboutLl;
    public final LinearLayout cardReadTypeLl;
    public final LinearLayout useCameraLl;
    public final LinearLayout faceCameraResolutionLl;
    public final LinearLayout faceSettingLl;
    public final LinearLayout relayPowerTimeLl;
    public final LinearLayout gateMoreLl;
    public final LinearLayout deviceMoreLl;

    /**
     * bindingComponent, root and localFieldCount go straight to ViewDataBinding, and every other
     * parameter is stored by position. With thirteen TextView parameters and then fifteen
     * LinearLayout parameters in a row, a caller that passes two of the same type out of order
     * compiles and silently binds the wrong views.
     */
    protected ActivityTelrodorSettingNewBinding(Object bindingComponent, View root, int localFieldCount, TelrodorIncludeAppbarBinding titleBar, TextView cashierTv, TextView loginTimeTv, TextView deviceNoTv, TextView passModeTv, TextView theDoorLockTv, TextView doorLockSerialPathTv, TextView telrodorDeviceTypeTv, TextView successfulDwellTimeTv, TextView deviceModelTv, TextView useCameraTv, TextView faceCameraResolutionTv, TextView relayPowerTimeTv, TextView testOpenTv, LinearLayout passModeLl, LinearLayout theDoorLockLl, LinearLayout doorLockSerialPathLl, LinearLayout telrodorDeviceTypeLl, LinearLayout successfulDwellTimeLl, LinearLayout deviceModelLl, LinearLayout accountSettingLl, LinearLayout aboutLl, LinearLayout cardReadTypeLl, LinearLayout useCameraLl, LinearLayout faceCameraResolutionLl, LinearLayout faceSettingLl, LinearLayout relayPowerTimeLl, LinearLayout gateMoreLl, LinearLayout deviceMoreLl) {
        // Java requires the superclass constructor to run before any field is assigned, so the
        // root and binding component reach ViewDataBinding first.
        super(bindingComponent, root, localFieldCount);
        this.titleBar = titleBar;
        this.cashierTv = cashierTv;
        this.loginTimeTv = loginTimeTv;
        this.deviceNoTv = deviceNoTv;
        this.passModeTv = passModeTv;
        this.theDoorLockTv = theDoorLockTv;
        this.doorLockSerialPathTv = doorLockSerialPathTv;
        this.telrodorDeviceTypeTv = telrodorDeviceTypeTv;
        this.successfulDwellTimeTv = successfulDwellTimeTv;
        this.deviceModelTv = deviceModelTv;
        this.useCameraTv = useCameraTv;
        this.faceCameraResolutionTv = faceCameraResolutionTv;
        this.relayPowerTimeTv = relayPowerTimeTv;
        this.testOpenTv = testOpenTv;
        this.passModeLl = passModeLl;
        this.theDoorLockLl = theDoorLockLl;
        this.doorLockSerialPathLl = doorLockSerialPathLl;
        this.telrodorDeviceTypeLl = telrodorDeviceTypeLl;
        this.successfulDwellTimeLl = successfulDwellTimeLl;
        this.deviceModelLl = deviceModelLl;
        this.accountSettingLl = accountSettingLl;
        this.aboutLl = aboutLl;
        this.cardReadTypeLl = cardReadTypeLl;
        this.useCameraLl = useCameraLl;
        this.faceCameraResolutionLl = faceCameraResolutionLl;
        this.faceSettingLl = faceSettingLl;
        this.relayPowerTimeLl = relayPowerTimeLl;
        this.gateMoreLl = gateMoreLl;
        this.deviceMoreLl = deviceMoreLl;
    }
}
