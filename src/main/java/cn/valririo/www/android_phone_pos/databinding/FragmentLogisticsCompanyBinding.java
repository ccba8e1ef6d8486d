/*
 * Binds the fragment_logistics_company layout, whose single required child is the ListView
 * item_ls, to a typed field. inflate builds the hierarchy and forwards it to bind, which either
 * returns an instance holding the LinearLayout root and the list or throws an exception naming the
 * absent id.
 */
package cn.valririo.www.android_phone_pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

public final class FragmentLogisticsCompanyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView itemLs;

  private FragmentLogisticsCompanyBinding(@NonNull LinearLayout rootView,
      @NonNull ListView itemLs) {
    this.rootView = rootView;
    this.itemLs = itemLs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogisticsCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching fits the root's layout parameters to parent; the
    // root is added afterwards only when asked, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_logistics_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogisticsCompanyBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.item_ls;
      ListView itemLs = ViewBindings.findChildViewById(rootView, id);
      if (itemLs == null) {
        break missingId;
      }

      // The LinearLayout cast runs only once item_ls is found, so a root of another type throws
      // ClassCastException instead.
      return new FragmentLogisticsCompanyBinding((LinearLayout) rootView, itemLs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
