/*
 * Holds the root LinearLayout of the training pass-mode layout and its required child views as
 * public final fields. The static inflate methods build the view tree from
 * R.layout.activity_telrodor_pass_mode_training and hand its root to bind. bind looks up each
 * child by ID in field order, then either returns a binding with every field set or throws an
 * exception that names the first ID it could not find. The included title bar is not kept as a raw
 * view: it is wrapped in its own nested binding through TelrodorIncludeAppbarBinding.bind. Callers
 * read views through the fields and display getRoot().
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
 * Binding of activity_telrodor_pass_mode_training, the training-industry pass-mode screen.
 */
public final class ActivityTelrodorPassModeTrainingBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, so callers see the root with its LinearLayout type
   * and cannot replace it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding built from the view with ID title_bar, so the title bar's children are
   * reached through this object rather than found again by the caller.
   */
  @NonNull
  public final TelrodorIncludeAppbarBinding titleBar;

  @NonNull
  public final TextView firstEntryView;

  @NonNull
  public final LinearLayout customerVerificationLl;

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
  public final LinearLayout passProductTimesLl;

  @NonNull
  public final TextView passProductTimesTv;

  @NonNull
  public final LinearLayout guiderLl;

  @NonNull
  public final TextView guiderTv;

  @NonNull
  public final LinearLayout scanVerificationLl;

  @NonNull
  public final LinearLayout scanGuiderLl;

  @NonNull
  public final TextView scanGuiderTv;

  @NonNull
  public final LinearLayout cardVerificationLl;

  @NonNull
  public final Button saveBtn;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   * Many parameters share a type, so their order must match the call at the end of bind exactly; a
   * swapped pair would still compile and bind the wrong view.
   */
  private ActivityTelrodorPassModeTrainingBinding(@NonNull LinearLayout rootView, @NonNull TelrodorIncludeAppbarBinding titleBar, @NonNull TextView firstEntryView, @NonNull LinearLayout customerVerificationLl, @NonNull LinearLayout passTypeLl, @NonNull TextView passTypeTv, @NonNull LinearLayout productLl, @NonNull TextView productTitleTv, @NonNull TextView productTv, @NonNull LinearLayout passProductTimesLl, @NonNull TextView passProductTimesTv, @NonNull LinearLayout guiderLl, @NonNull TextView guiderTv, @NonNull LinearLayout scanVerificationLl, @NonNull LinearLayout scanGuiderLl, @NonNull TextView scanGuiderTv, @NonNull LinearLayout cardVerificationLl, @NonNull Button saveBtn) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.firstEntryView = firstEntryView;
    this.customerVerificationLl = customerVerificationLl;
    this.passTypeLl = passTypeLl;
    this.passTypeTv = passTypeTv;
    this.productLl = productLl;
    this.productTitleTv = productTitleTv;
    this.productTv = productTv;
    this.passProductTimesLl = passProductTimesLl;
    this.passProductTimesTv = passProductTimesTv;
    this.guiderLl = guiderLl;
    this.guiderTv = guiderTv;
    this.scanVerificationLl = scanVerificationLl;
    this.scanGuiderLl = scanGuiderLl;
    this.scanGuiderTv = scanGuiderTv;
    this.cardVerificationLl = cardVerificationLl;
    this.saveBtn = saveBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the inflated root gets no layout params from
   * a parent.
   */
  @NonNull
  public static ActivityTelrodorPassModeTrainingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when one is given, supplies layout params for the root; addView attaches the root
   * only when attachToParent is true, and that case needs a non-null parent.
   */
  @NonNull
  public static ActivityTelrodorPassModeTrainingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so the inflater returns the layout root itself rather than the
    // parent, which is the view bind must receive; any attaching happens on the next lines.
    View root = inflater.inflate(R.layout.activity_telrodor_pass_mode_training, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree has the expected IDs, not only on one produced by inflate, so a
   * root inflated elsewhere can be passed in directly.
   */
  @NonNull
  public static ActivityTelrodorPassModeTrainingBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each step sets id before its lookup, so a break leaves id holding the ID that
    // was not found and jumps past the return to the throw below.
    missingId: {
      // The title bar is found as a plain View and then wrapped in its own binding; every other
      // child is stored as found.
      id = R.id.title_bar;
      View titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }
      TelrodorIncludeAppbarBinding titleBar = TelrodorIncludeAppbarBinding.bind(titleBarView);

      id = R.id.first_entry_view;
      TextView firstEntryView = ViewBindings.findChildViewById(rootView, id);
      if (firstEntryView == null) {
        break missingId;
      }

      id = R.id.customer_verification_ll;
      LinearLayout customerVerificationLl = ViewBindings.findChildViewById(rootView, id);
      if (customerVerificationLl == null) {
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

      id = R.id.pass_product_times_ll;
      LinearLayout passProductTimesLl = ViewBindings.findChildViewById(rootView, id);
      if (passProductTimesLl == null) {
        break missingId;
      }

      id = R.id.pass_product_times_tv;
      TextView passProductTimesTv = ViewBindings.findChildViewById(rootView, id);
      if (passProductTimesTv == null) {
        break missingId;
      }

      id = R.id.guider_ll;
      LinearLayout guiderLl = ViewBindings.findChildViewById(rootView, id);
      if (guiderLl == null) {
        break missingId;
      }

      id = R.id.guider_tv;
      TextView guiderTv = ViewBindings.findChildViewById(rootView, id);
      if (guiderTv == null) {
        break missingId;
      }

      id = R.id.scan_verification_ll;
      LinearLayout scanVerificationLl = ViewBindings.findChildViewById(rootView, id);
      if (scanVerificationLl == null) {
        break missingId;
      }

      id = R.id.scan_guider_ll;
      LinearLayout scanGuiderLl = ViewBindings.findChildViewById(rootView, id);
      if (scanGuiderLl == null) {
        break missingId;
      }

      id = R.id.scan_guider_tv;
      TextView scanGuiderTv = ViewBindings.findChildViewById(rootView, id);
      if (scanGuiderTv == null) {
        break missingId;
      }

      id = R.id.card_verification_ll;
      LinearLayout cardVerificationLl = ViewBindings.findChildViewById(rootView, id);
      if (cardVerificationLl == null) {
        break missingId;
      }

      id = R.id.save_btn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded. The cast requires the root to be a
      // LinearLayout; a root of any other type throws ClassCastException here.
      return new ActivityTelrodorPassModeTrainingBinding((LinearLayout) rootView, titleBar, firstEntryView, customerVerificationLl, passTypeLl, passTypeTv, productLl, productTitleTv, productTv, passProductTimesLl, passProductTimesTv, guiderLl, guiderTv, scanVerificationLl, scanGuiderLl, scanGuiderTv, cardVerificationLl, saveBtn);
    }
    // Turns the numeric ID left by the failed lookup into its full resource name. For example, if
    // product_tv is absent, id still holds R.id.product_tv and the message ends with that
    // resource's name. Only the first missing view is ever reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
