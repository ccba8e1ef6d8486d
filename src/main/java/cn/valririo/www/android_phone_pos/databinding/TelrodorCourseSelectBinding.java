/*
 * Wraps an inflated telrodor_course_select layout, exposing its list and its two buttons as
 * fields. Both inflate overloads end in bind, which looks the three views up in a fixed order and
 * stops at the first one not found, throwing with that view's resource name, so a returned binding
 * has every field set.
 */
package cn.valririo.www.android_phone_pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * Binding of telrodor_course_select, the course picker's layout.
 */
public final class TelrodorCourseSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final Button okBtn;

  private TelrodorCourseSelectBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull Button cancelBtn, @NonNull Button okBtn) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.cancelBtn = cancelBtn;
    this.okBtn = okBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TelrodorCourseSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TelrodorCourseSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When not attaching, inflate returns the layout root itself rather than the parent, and bind
    // needs that root; the parent gets the root afterwards only when attachToParent is set.
    View root = inflater.inflate(R.layout.telrodor_course_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TelrodorCourseSelectBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding the id just searched; for example, a
    // layout lacking ok_btn passes the first two checks, and the message names ok_btn.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      Button okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      // Requires a LinearLayout root; another root type fails the cast.
      return new TelrodorCourseSelectBinding((LinearLayout) rootView, recyclerView, cancelBtn, okBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
