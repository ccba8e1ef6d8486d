/*
 * Binds the fragment_logistics_pack layout, four TextViews and a ListView under a LinearLayout
 * root, to typed fields. inflate creates the hierarchy and hands it to bind. bind checks the five
 * children in a fixed order and either throws an exception naming the first absent one or returns
 * an instance holding them all.
 */
package cn.valririo.www.android_phone_pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

public final class FragmentLogisticsPackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView companyTv;

  @NonNull
  public final TextView confirmTv;

  @NonNull
  public final TextView copyTv;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView trackingNoTv;

  private FragmentLogisticsPackBinding(@NonNull LinearLayout rootView, @NonNull TextView companyTv,
      @NonNull TextView confirmTv, @NonNull TextView copyTv, @NonNull ListView listView,
      @NonNull TextView trackingNoTv) {
    this.rootView = rootView;
    this.companyTv = companyTv;
    this.confirmTv = confirmTv;
    this.copyTv = copyTv;
    this.listView = listView;
    this.trackingNoTv = trackingNoTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogisticsPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only for layout parameters; the later addView runs only when
    // attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_logistics_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogisticsPackBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the exception.
    int id;
    missingId: {
      // The order of checks is company_tv, confirm_tv, copy_tv, list_view, trackingNo_tv, so if
      // copy_tv and list_view are both missing, only copy_tv appears in the exception.
      id = R.id.company_tv;
      TextView companyTv = ViewBindings.findChildViewById(rootView, id);
      if (companyTv == null) {
        break missingId;
      }

      id = R.id.confirm_tv;
      TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      id = R.id.copy_tv;
      TextView copyTv = ViewBindings.findChildViewById(rootView, id);
      if (copyTv == null) {
        break missingId;
      }

      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.trackingNo_tv;
      TextView trackingNoTv = ViewBindings.findChildViewById(rootView, id);
      if (trackingNoTv == null) {
        break missingId;
      }

      // The LinearLayout cast follows the five successful lookups, so a root of another class
      // fails with ClassCastException instead of a missing-view message.
      return new FragmentLogisticsPackBinding((LinearLayout) rootView, companyTv, confirmTv, copyTv,
          listView, trackingNoTv);
    }
    // Only a break reaches this point, and id then holds the lookup that returned null, which is
    // turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
