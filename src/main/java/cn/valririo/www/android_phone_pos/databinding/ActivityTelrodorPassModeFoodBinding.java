/*
 * Wraps activity_telrodor_pass_mode_food: bind finds the title bar, the first-setup text, the
 * pass-type and product rows with their texts, and the save button under a root view, and stores
 * them as non-null fields with the LinearLayout root. Both inflate overloads build the layout and
 * pass its root to bind. Bind stops at the first absent id and throws with its resource name, so
 * an instance exists only when every view was found.
 */
package cn.valririo.www.android_phone_pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * Binding of activity_telrodor_pass_mode_food, the food-industry pass-mode screen.
 */
public final class ActivityTelrodorPassModeFoodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TelrodorIncludeAppbarBinding titleBar;

  /**
   * Declared and looked up as a TextView, so the view with id first_setup_ll must be a TextView or
   * a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final TextView firstSetupLl;

  @NonNull
  public final LinearLayout passTypeLl;

  @NonNull
  public final TextView passTypeTv;

  @NonNull
  public final LinearLayout productLl;

  @NonNull
  public final TextView productTitleTv;

  @NonNull
  public final TextView productTv;

  @NonNull
  public final Button saveBtn;

  private ActivityTelrodorPassModeFoodBinding(@NonNull LinearLayout rootView, @NonNull TelrodorIncludeAppbarBinding titleBar, @NonNull TextView firstSetupLl, @NonNull LinearLayout passTypeLl, @NonNull TextView passTypeTv, @NonNull LinearLayout productLl, @NonNull TextView productTitleTv, @NonNull TextView productTv, @NonNull Button saveBtn) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.firstSetupLl = firstSetupLl;
    this.passTypeLl = passTypeLl;
    this.passTypeTv = passTypeTv;
    this.productLl = productLl;
    this.productTitleTv = productTitleTv;
    this.productTv = productTv;
    this.saveBtn = saveBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTelrodorPassModeFoodBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form never attaches, so the caller places getRoot() in a window itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTelrodorPassModeFoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so inflate returns the layout root itself; attaching happens
    // below and needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_telrodor_pass_mode_food, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTelrodorPassModeFoodBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_bar;
      // The title bar is first fetched as a plain View and is wrapped only after the null check,
      // so TelrodorIncludeAppbarBinding.bind is never handed null from here.
      View titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }
      TelrodorIncludeAppbarBinding titleBar = TelrodorIncludeAppbarBinding.bind(titleBarView);

      // Because title_bar is checked first, a layout missing both it and first_setup_ll reports
      // title_bar.
      id = R.id.first_setup_ll;
      TextView firstSetupLl = ViewBindings.findChildViewById(rootView, id);
      if (firstSetupLl == null) {
        break missingId;
      }

      id = R.id.pass_type_ll;
      LinearLayout passTypeLl = ViewBindings.findChildViewById(rootView, id);
      if (passTypeLl == null) {
        break missingId;
      }

      id = R.id.pass_type_tv;
      TextView passTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (passTypeTv == null) {
        break missingId;
      }

      id = R.id.product_ll;
      LinearLayout productLl = ViewBindings.findChildViewById(rootView, id);
      if (productLl == null) {
        break missingId;
      }

      id = R.id.product_title_tv;
      TextView productTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (productTitleTv == null) {
        break missingId;
      }

      id = R.id.product_tv;
      TextView productTv = ViewBindings.findChildViewById(rootView, id);
      if (productTv == null) {
        break missingId;
      }

      id = R.id.save_btn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      // The cast requires the root element to be a LinearLayout.
      return new ActivityTelrodorPassModeFoodBinding((LinearLayout) rootView, titleBar, firstSetupLl, passTypeLl, passTypeTv, productLl, productTitleTv, productTv, saveBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
