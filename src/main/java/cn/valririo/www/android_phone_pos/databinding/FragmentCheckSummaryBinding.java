/*
 * Exposes the fragment layout's root LinearLayout and its ListView with ID checked_ls. inflate
 * builds the layout and hands the root to bind, which finds the list or throws with the missing
 * ID's name. Only the three-argument inflate exists here, so callers must always state a parent,
 * or null, and whether to attach.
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

/**
 * Binding for fragment_check_summary: the list of the rows counted.
 */
public final class FragmentCheckSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView checkedLs;

  private FragmentCheckSummaryBinding(@NonNull LinearLayout rootView, @NonNull ListView checkedLs) {
    this.rootView = rootView;
    this.checkedLs = checkedLs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root itself, which bind needs;
    // attaching happens through addView only when it is asked for.
    View root = inflater.inflate(R.layout.fragment_check_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckSummaryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checked_ls;
      ListView checkedLs = ViewBindings.findChildViewById(rootView, id);
      if (checkedLs == null) {
        break missingId;
      }
      // The cast requires a LinearLayout root; a root of another type throws ClassCastException
      // instead of returning.
      return new FragmentCheckSummaryBinding((LinearLayout) rootView, checkedLs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
