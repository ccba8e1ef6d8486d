/*
 * Wraps an inflated telrodor_single_selector layout and exposes its five views as fields. bind
 * looks them up in layout order (title, search box, list, cancel, confirm), and the first absent
 * one ends the search with a NullPointerException naming it. A binding that is returned therefore
 * has all five fields set, and both inflate overloads end in bind.
 */
package cn.valririo.www.android_phone_pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * Binding of telrodor_single_selector, the pickers' layout: title, search box, list, cancel and confirm.
 */
public final class TelrodorSingleSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final EditText searchEt;

  @NonNull
  public final ListView listView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final Button confirmBtn;

  private TelrodorSingleSelectorBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTv, @NonNull EditText searchEt, @NonNull ListView listView, @NonNull Button cancelBtn, @NonNull Button confirmBtn) {
    this.rootView = rootView;
    this.titleTv = titleTv;
    this.searchEt = searchEt;
    this.listView = listView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TelrodorSingleSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the root's layout attributes are not turned into layout params by the
    // inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TelrodorSingleSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false here makes inflate return the layout root rather than the parent. The
    // root is added to the parent afterwards only when asked, and bind always gets the root.
    View root = inflater.inflate(R.layout.telrodor_single_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TelrodorSingleSelectorBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it holds the missing view's id; for
    // example, a layout without list_view fails at the third check, and the message names
    // list_view.
    missingId: {
      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.search_et;
      EditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      Button confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      // The root must be a LinearLayout, as the cast assumes.
      return new TelrodorSingleSelectorBinding((LinearLayout) rootView, titleTv, searchEt, listView, cancelBtn, confirmBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
