/*
 * Binds the scenic-spot phone layout: a RelativeLayout root holding a QR code image, a pass count
 * text, a plain View used as a long-press area and two LinearLayout sections. inflate builds the
 * layout under an optional parent and calls bind. bind looks up the five children in order and
 * returns a binding only when every one is present; otherwise it throws, naming the first ID that
 * was missing.
 */
package cn.valririo.www.android_phone_pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/** View binding for fragment_scenicspot_phone (scenic-spot phone checking). */
public final class FragmentScenicspotPhoneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;
  @NonNull
  public final ImageView qrcodeIv;
  @NonNull
  public final TextView passNumTv;
  /**
   * Typed as View rather than a widget subclass, so a view of any type under this ID satisfies the
   * lookup.
   */
  @NonNull
  public final View longPressArea;
  @NonNull
  public final LinearLayout phoneScanLl;
  @NonNull
  public final LinearLayout resultLl;

  private FragmentScenicspotPhoneBinding(@NonNull RelativeLayout rootView, @NonNull ImageView qrcodeIv,
      @NonNull TextView passNumTv, @NonNull View longPressArea, @NonNull LinearLayout phoneScanLl,
      @NonNull LinearLayout resultLl) {
    this.rootView = rootView;
    this.qrcodeIv = qrcodeIv;
    this.passNumTv = passNumTv;
    this.longPressArea = longPressArea;
    this.phoneScanLl = phoneScanLl;
    this.resultLl = resultLl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScenicspotPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value as the layout root rather than the parent;
    // the parent, if given, only supplies layout params until addView attaches the root.
    View root = inflater.inflate(R.layout.fragment_scenicspot_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScenicspotPhoneBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss. For example, if long_press_area is
    // absent, qrcode_iv and pass_num_tv were already found, id holds R.id.long_press_area and that
    // name is the one reported.
    missingId: {
      id = R.id.qrcode_iv;
      ImageView qrcodeIv = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeIv == null) {
        break missingId;
      }
      id = R.id.pass_num_tv;
      TextView passNumTv = ViewBindings.findChildViewById(rootView, id);
      if (passNumTv == null) {
        break missingId;
      }
      id = R.id.long_press_area;
      View longPressArea = ViewBindings.findChildViewById(rootView, id);
      if (longPressArea == null) {
        break missingId;
      }
      id = R.id.phone_scan_ll;
      LinearLayout phoneScanLl = ViewBindings.findChildViewById(rootView, id);
      if (phoneScanLl == null) {
        break missingId;
      }
      id = R.id.result_ll;
      LinearLayout resultLl = ViewBindings.findChildViewById(rootView, id);
      if (resultLl == null) {
        break missingId;
      }
      // The root must be a RelativeLayout, matching getRoot's declared return type; any other root
      // type makes this cast throw.
      return new FragmentScenicspotPhoneBinding((RelativeLayout) rootView, qrcodeIv, passNumTv,
          longPressArea, phoneScanLl, resultLl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
