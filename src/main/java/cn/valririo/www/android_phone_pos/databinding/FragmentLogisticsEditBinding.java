/*
 * Binds the fragment_logistics_edit layout to typed fields: an EditText, two ImageViews, two
 * TextViews and a ListView under a LinearLayout root. inflate builds the hierarchy and passes it
 * to bind. bind looks up the six children in order and throws a NullPointerException naming the
 * first absent id. If none is absent, it wraps all six in an instance that the caller keeps for as
 * long as it uses the views.
 */
package cn.valririo.www.android_phone_pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

public final class FragmentLogisticsEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView companyIv;

  @NonNull
  public final TextView companyTv;

  @NonNull
  public final TextView confirmTv;

  @NonNull
  public final ListView listView;

  @NonNull
  public final ImageView scanIv;

  @NonNull
  public final EditText trackingNoEdit;

  /**
   * Private; bind is its only caller and has already checked every argument for null.
   */
  private FragmentLogisticsEditBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView companyIv, @NonNull TextView companyTv, @NonNull TextView confirmTv,
      @NonNull ListView listView, @NonNull ImageView scanIv, @NonNull EditText trackingNoEdit) {
    this.rootView = rootView;
    this.companyIv = companyIv;
    this.companyTv = companyTv;
    this.confirmTv = confirmTv;
    this.listView = listView;
    this.scanIv = scanIv;
    this.trackingNoEdit = trackingNoEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogisticsEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout parameters during inflation; attaching is a separate
    // addView call, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_logistics_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogisticsEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.company_iv;
      ImageView companyIv = ViewBindings.findChildViewById(rootView, id);
      if (companyIv == null) {
        break missingId;
      }

      // company_tv is also an id in fragment_food and fragment_logistics_pack; each bind searches
      // only beneath its own root, so the shared id does not mix up views across layouts.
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

      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.scan_iv;
      ImageView scanIv = ViewBindings.findChildViewById(rootView, id);
      if (scanIv == null) {
        break missingId;
      }

      // The assignment checks the type, so if the element with this id is not an EditText, bind
      // fails here with ClassCastException rather than with the missing-view exception.
      id = R.id.trackingNo_edit;
      EditText trackingNoEdit = ViewBindings.findChildViewById(rootView, id);
      if (trackingNoEdit == null) {
        break missingId;
      }

      // The root is cast only after all six children were found, so a root that is not a
      // LinearLayout throws ClassCastException at this point.
      return new FragmentLogisticsEditBinding((LinearLayout) rootView, companyIv, companyTv,
          confirmTv, listView, scanIv, trackingNoEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
