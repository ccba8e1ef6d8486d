/*
 * Binds the views of the fragment_food layout to typed fields, so callers can reach them without
 * doing their own lookups. A caller either inflates the layout through inflate, which hands the
 * new root to bind, or passes an already inflated root straight to bind. bind looks up seventeen
 * child views by id in a fixed order and stops at the first one that is absent, throwing an
 * exception that names it. Only when all seventeen are found does it build the instance, whose
 * public fields all point into the hierarchy returned by getRoot.
 */
package cn.valririo.www.android_phone_pos.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

public final class FragmentFoodBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and reached only through getRoot; bind casts it to
   * RelativeLayout, so the layout's top element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView companyTv;

  @NonNull
  public final FrameLayout contentLl;

  /**
   * Typed as plain View, so the element with this id can be any widget class without failing a
   * cast in bind.
   */
  @NonNull
  public final View faceGuideFrame;

  @NonNull
  public final LinearLayout fixedPriceLl;

  @NonNull
  public final TextView menuTv;

  @NonNull
  public final TextView noticeTv;

  @NonNull
  public final TextView productNameTv;

  @NonNull
  public final TextView productPriceTv;

  @NonNull
  public final TextureView textureView;

  @NonNull
  public final RelativeLayout topRl;

  @NonNull
  public final LinearLayout welcomeLl;

  @NonNull
  public final TextView welcomeTv;

  @NonNull
  public final LinearLayout openDoorLl;

  @NonNull
  public final LinearLayout productLl;

  @NonNull
  public final ImageView settingsEntryIv;

  @NonNull
  public final TextView settingsEntryTv;

  @NonNull
  public final TextView statusTv;

  /**
   * Private, so instances come only from bind, which has already rejected every null argument.
   */
  private FragmentFoodBinding(@NonNull RelativeLayout rootView, @NonNull TextView companyTv,
      @NonNull FrameLayout contentLl, @NonNull View faceGuideFrame,
      @NonNull LinearLayout fixedPriceLl, @NonNull TextView menuTv, @NonNull TextView noticeTv,
      @NonNull TextView productNameTv, @NonNull TextView productPriceTv,
      @NonNull TextureView textureView, @NonNull RelativeLayout topRl,
      @NonNull LinearLayout welcomeLl, @NonNull TextView welcomeTv,
      @NonNull LinearLayout openDoorLl, @NonNull LinearLayout productLl,
      @NonNull ImageView settingsEntryIv, @NonNull TextView settingsEntryTv,
      @NonNull TextView statusTv) {
    this.rootView = rootView;
    this.companyTv = companyTv;
    this.contentLl = contentLl;
    this.faceGuideFrame = faceGuideFrame;
    this.fixedPriceLl = fixedPriceLl;
    this.menuTv = menuTv;
    this.noticeTv = noticeTv;
    this.productNameTv = productNameTv;
    this.productPriceTv = productPriceTv;
    this.textureView = textureView;
    this.topRl = topRl;
    this.welcomeLl = welcomeLl;
    this.welcomeTv = welcomeTv;
    this.openDoorLl = openDoorLl;
    this.productLl = productLl;
    this.settingsEntryIv = settingsEntryIv;
    this.settingsEntryTv = settingsEntryTv;
    this.statusTv = statusTv;
  }

  /**
   * Returns the same view that bind received, now typed as RelativeLayout; no lookup happens here.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach stays false lets the inflater fit the root's LayoutParams to
    // parent without adding it, so the root keeps those parameters when it is added below.
    View root = inflater.inflate(R.layout.fragment_food, parent, false);
    // With attachToParent true, parent must be non-null, because addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFoodBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run top to bottom, so when several views are absent only the first in this order
      // is reported: with welcome_tv and status_tv both missing, the break fires at welcome_tv and
      // status_tv is never checked.
      id = R.id.company_tv;
      TextView companyTv = ViewBindings.findChildViewById(rootView, id);
      if (companyTv == null) {
        break missingId;
      }

      id = R.id.content_ll;
      FrameLayout contentLl = ViewBindings.findChildViewById(rootView, id);
      if (contentLl == null) {
        break missingId;
      }

      id = R.id.face_guide_frame;
      View faceGuideFrame = ViewBindings.findChildViewById(rootView, id);
      if (faceGuideFrame == null) {
        break missingId;
      }

      id = R.id.fixed_price_ll;
      LinearLayout fixedPriceLl = ViewBindings.findChildViewById(rootView, id);
      if (fixedPriceLl == null) {
        break missingId;
      }

      id = R.id.menu_tv;
      TextView menuTv = ViewBindings.findChildViewById(rootView, id);
      if (menuTv == null) {
        break missingId;
      }

      id = R.id.notice_tv;
      TextView noticeTv = ViewBindings.findChildViewById(rootView, id);
      if (noticeTv == null) {
        break missingId;
      }

      id = R.id.product_name_tv;
      TextView productNameTv = ViewBindings.findChildViewById(rootView, id);
      if (productNameTv == null) {
        break missingId;
      }

      id = R.id.product_price_tv;
      TextView productPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (productPriceTv == null) {
        break missingId;
      }

      id = R.id.textureView;
      // The generic result is checked against TextureView on assignment, so an element of another
      // class under this id throws ClassCastException here, not the missing-view exception.
      TextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      id = R.id.top_rl;
      RelativeLayout topRl = ViewBindings.findChildViewById(rootView, id);
      if (topRl == null) {
        break missingId;
      }

      id = R.id.welcome_ll;
      LinearLayout welcomeLl = ViewBindings.findChildViewById(rootView, id);
      if (welcomeLl == null) {
        break missingId;
      }

      id = R.id.welcome_tv;
      TextView welcomeTv = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTv == null) {
        break missingId;
      }

      id = R.id.open_door_ll;
      LinearLayout openDoorLl = ViewBindings.findChildViewById(rootView, id);
      if (openDoorLl == null) {
        break missingId;
      }

      id = R.id.product_ll;
      LinearLayout productLl = ViewBindings.findChildViewById(rootView, id);
      if (productLl == null) {
        break missingId;
      }

      id = R.id.settings_entry_iv;
      ImageView settingsEntryIv = ViewBindings.findChildViewById(rootView, id);
      if (settingsEntryIv == null) {
        break missingId;
      }

      id = R.id.settings_entry_tv;
      TextView settingsEntryTv = ViewBindings.findChildViewById(rootView, id);
      if (settingsEntryTv == null) {
        break missingId;
      }

      id = R.id.status_tv;
      TextView statusTv = ViewBindings.findChildViewById(rootView, id);
      if (statusTv == null) {
        break missingId;
      }

      // The root cast runs only after all seventeen children were found, so a root of the wrong
      // type surfaces as ClassCastException rather than as a missing view.
      return new FragmentFoodBinding((RelativeLayout) rootView, companyTv, contentLl,
          faceGuideFrame, fixedPriceLl, menuTv, noticeTv, productNameTv, productPriceTv,
          textureView, topRl, welcomeLl, welcomeTv, openDoorLl, productLl, settingsEntryIv,
          settingsEntryTv, statusTv);
    }
    // Reached only through a break, while id still holds the lookup that failed; getResourceName
    // gives its package:type/entry form, such as <package>:id/welcome_tv, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
