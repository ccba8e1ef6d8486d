/*
 * Binds the scan-select popup layout: a LinearLayout root with two option TextViews. The
 * one-argument inflate builds it with no parent, and the three-argument form can also attach it to
 * a parent. Both end in bind, which finds first_option and then second_option, and throws with the
 * name of the first one that is missing.
 */
package cn.valririo.www.android_phone_pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * Binding for pop_main_scan_select: the two options of the scan popup.
 */
public final class PopMainScanSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView firstOption;

  @NonNull
  public final TextView secondOption;

  private PopMainScanSelectBinding(@NonNull LinearLayout rootView, @NonNull TextView firstOption, @NonNull TextView secondOption) {
    this.rootView = rootView;
    this.firstOption = firstOption;
    this.secondOption = secondOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root receives no layout params from a
   * parent.
   */
  @NonNull
  public static PopMainScanSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopMainScanSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the inflater returns the popup root for bind; attaching through
    // addView needs a non-null parent.
    View root = inflater.inflate(R.layout.pop_main_scan_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopMainScanSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.first_option;
      TextView firstOption = ViewBindings.findChildViewById(rootView, id);
      if (firstOption == null) {
        break missingId;
      }
      id = R.id.second_option;
      // Reached only after first_option was found; if second_option is missing, id holds its ID
      // for the exception message.
      TextView secondOption = ViewBindings.findChildViewById(rootView, id);
      if (secondOption == null) {
        break missingId;
      }
      return new PopMainScanSelectBinding((LinearLayout) rootView, firstOption, secondOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
