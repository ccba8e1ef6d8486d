/*
 * Binds the twenty-four child views of the fragment_scenicspot layout to typed fields under a
 * RelativeLayout root. Three of those fields, showTv, showTv2 and topNoticeTv, use AutofitTextView
 * from the me.grantland.widget library instead of a plain TextView. inflate builds the hierarchy
 * and passes it to bind, which looks up the children one by one in a fixed order. The first absent
 * child ends the search with an exception naming it. Otherwise bind returns an instance whose
 * fields all point into the hierarchy returned by getRoot.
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

import me.grantland.widget.AutofitTextView;

public final class FragmentScenicspotBinding implements ViewBinding {
  /**
   * Private root, reached through getRoot; bind casts it to RelativeLayout only after every child
   * lookup has succeeded.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as RelativeLayout, so the element with id bg_img must be a RelativeLayout or a subclass,
   * or bind fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout bgImg;

  @NonNull
  public final FrameLayout bindingFaceFl;

  @NonNull
  public final LinearLayout bindingFaceLl;

  @NonNull
  public final LinearLayout faceBindingActionLl;

  @NonNull
  public final LinearLayout faceBindingConfirmLl;

  @NonNull
  public final TextView faceBindingConfirmTv;

  @NonNull
  public final TextView faceBindingExitTv;

  @NonNull
  public final TextView faceBindingReshootTv;

  @NonNull
  public final TextView faceBindingSkipTv;

  @NonNull
  public final ImageView faceBitmapIv;

  @NonNull
  public final ImageView faceRangeAreaIv;

  @NonNull
  public final TextView passTv;

  /**
   * AutofitTextView fields require the layout to declare that class, or a subclass, for show_tv,
   * show_tv2 and top_notice_tv; a plain TextView under those ids would fail the typed assignment
   * in bind.
   */
  @NonNull
  public final AutofitTextView showTv;

  @NonNull
  public final AutofitTextView showTv2;

  @NonNull
  public final LinearLayout statusBg;

  @NonNull
  public final ImageView statusIv;

  @NonNull
  public final TextureView textureView;

  @NonNull
  public final FrameLayout textureViewFl;

  @NonNull
  public final TextView ticketBuyerTv;

  @NonNull
  public final TextView ticketNameTv;

  @NonNull
  public final LinearLayout topLl;

  @NonNull
  public final AutofitTextView topNoticeTv;

  @NonNull
  public final TextView topTicketNameTv;

  @NonNull
  public final TextView titleTv;

  /**
   * Private, so bind is the only way to obtain an instance, and each argument has already been
   * checked for null.
   */
  private FragmentScenicspotBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bgImg, @NonNull FrameLayout bindingFaceFl,
      @NonNull LinearLayout bindingFaceLl, @NonNull LinearLayout faceBindingActionLl,
      @NonNull LinearLayout faceBindingConfirmLl, @NonNull TextView faceBindingConfirmTv,
      @NonNull TextView faceBindingExitTv, @NonNull TextView faceBindingReshootTv,
      @NonNull TextView faceBindingSkipTv, @NonNull ImageView faceBitmapIv,
      @NonNull ImageView faceRangeAreaIv, @NonNull TextView passTv, @NonNull AutofitTextView showTv,
      @NonNull AutofitTextView showTv2, @NonNull LinearLayout statusBg, @NonNull ImageView statusIv,
      @NonNull TextureView textureView, @NonNull FrameLayout textureViewFl,
      @NonNull TextView ticketBuyerTv, @NonNull TextView ticketNameTv, @NonNull LinearLayout topLl,
      @NonNull AutofitTextView topNoticeTv, @NonNull TextView topTicketNameTv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.bgImg = bgImg;
    this.bindingFaceFl = bindingFaceFl;
    this.bindingFaceLl = bindingFaceLl;
    this.faceBindingActionLl = faceBindingActionLl;
    this.faceBindingConfirmLl = faceBindingConfirmLl;
    this.faceBindingConfirmTv = faceBindingConfirmTv;
    this.faceBindingExitTv = faceBindingExitTv;
    this.faceBindingReshootTv = faceBindingReshootTv;
    this.faceBindingSkipTv = faceBindingSkipTv;
    this.faceBitmapIv = faceBitmapIv;
    this.faceRangeAreaIv = faceRangeAreaIv;
    this.passTv = passTv;
    this.showTv = showTv;
    this.showTv2 = showTv2;
    this.statusBg = statusBg;
    this.statusIv = statusIv;
    this.textureView = textureView;
    this.textureViewFl = textureViewFl;
    this.ticketBuyerTv = ticketBuyerTv;
    this.ticketNameTv = ticketNameTv;
    this.topLl = topLl;
    this.topNoticeTv = topNoticeTv;
    this.topTicketNameTv = topTicketNameTv;
    this.titleTv = titleTv;
  }

  /**
   * Returns the view that bind was given, typed as RelativeLayout; no lookup happens here.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScenicspotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to fit the root's layout parameters, leaving it detached;
    // attaching follows only when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_scenicspot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScenicspotBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the exception.
    int id;
    missingId: {
      // Checks run in this order down to title_tv; a missing view is reported only if every view
      // checked before it was found, so with bg_img and title_tv both absent, the message names
      // bg_img.
      id = R.id.bg_img;
      RelativeLayout bgImg = ViewBindings.findChildViewById(rootView, id);
      if (bgImg == null) {
        break missingId;
      }

      id = R.id.binding_face_fl;
      FrameLayout bindingFaceFl = ViewBindings.findChildViewById(rootView, id);
      if (bindingFaceFl == null) {
        break missingId;
      }

      id = R.id.binding_face_ll;
      LinearLayout bindingFaceLl = ViewBindings.findChildViewById(rootView, id);
      if (bindingFaceLl == null) {
        break missingId;
      }

      id = R.id.face_binding_action_ll;
      LinearLayout faceBindingActionLl = ViewBindings.findChildViewById(rootView, id);
      if (faceBindingActionLl == null) {
        break missingId;
      }

      id = R.id.face_binding_confirm_ll;
      LinearLayout faceBindingConfirmLl = ViewBindings.findChildViewById(rootView, id);
      if (faceBindingConfirmLl == null) {
        break missingId;
      }

      id = R.id.face_binding_confirm_tv;
      TextView faceBindingConfirmTv = ViewBindings.findChildViewById(rootView, id);
      if (faceBindingConfirmTv == null) {
        break missingId;
      }

      id = R.id.face_binding_exit_tv;
      TextView faceBindingExitTv = ViewBindings.findChildViewById(rootView, id);
      if (faceBindingExitTv == null) {
        break missingId;
      }

      id = R.id.face_binding_reshoot_tv;
      TextView faceBindingReshootTv = ViewBindings.findChildViewById(rootView, id);
      if (faceBindingReshootTv == null) {
        break missingId;
      }

      id = R.id.face_binding_skip_tv;
      TextView faceBindingSkipTv = ViewBindings.findChildViewById(rootView, id);
      if (faceBindingSkipTv == null) {
        break missingId;
      }

      id = R.id.face_bitmap_iv;
      ImageView faceBitmapIv = ViewBindings.findChildViewById(rootView, id);
      if (faceBitmapIv == null) {
        break missingId;
      }

      id = R.id.face_range_area_iv;
      ImageView faceRangeAreaIv = ViewBindings.findChildViewById(rootView, id);
      if (faceRangeAreaIv == null) {
        break missingId;
      }

      id = R.id.pass_tv;
      TextView passTv = ViewBindings.findChildViewById(rootView, id);
      if (passTv == null) {
        break missingId;
      }

      id = R.id.show_tv;
      // The generic lookup result is checked against AutofitTextView on assignment, so a view of
      // another class under show_tv throws ClassCastException here and never reaches the
      // missing-id path.
      AutofitTextView showTv = ViewBindings.findChildViewById(rootView, id);
      if (showTv == null) {
        break missingId;
      }

      id = R.id.show_tv2;
      AutofitTextView showTv2 = ViewBindings.findChildViewById(rootView, id);
      if (showTv2 == null) {
        break missingId;
      }

      id = R.id.status_bg;
      LinearLayout statusBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBg == null) {
        break missingId;
      }

      id = R.id.status_iv;
      ImageView statusIv = ViewBindings.findChildViewById(rootView, id);
      if (statusIv == null) {
        break missingId;
      }

      // fragment_food uses the same textureView id, but this lookup searches only beneath this
      // root, so the two layouts do not share the view.
      id = R.id.textureView;
      TextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      id = R.id.textureViewFl;
      FrameLayout textureViewFl = ViewBindings.findChildViewById(rootView, id);
      if (textureViewFl == null) {
        break missingId;
      }

      id = R.id.ticket_buyer_tv;
      TextView ticketBuyerTv = ViewBindings.findChildViewById(rootView, id);
      if (ticketBuyerTv == null) {
        break missingId;
      }

      id = R.id.ticket_name_tv;
      TextView ticketNameTv = ViewBindings.findChildViewById(rootView, id);
      if (ticketNameTv == null) {
        break missingId;
      }

      id = R.id.top_ll;
      LinearLayout topLl = ViewBindings.findChildViewById(rootView, id);
      if (topLl == null) {
        break missingId;
      }

      id = R.id.top_notice_tv;
      AutofitTextView topNoticeTv = ViewBindings.findChildViewById(rootView, id);
      if (topNoticeTv == null) {
        break missingId;
      }

      id = R.id.top_ticket_name_tv;
      TextView topTicketNameTv = ViewBindings.findChildViewById(rootView, id);
      if (topTicketNameTv == null) {
        break missingId;
      }
      // title_tv is checked last, so its absence is reported only when all twenty-three earlier
      // lookups have succeeded.
      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after all twenty-four children were found, so a root of the
      // wrong class surfaces as ClassCastException rather than as a missing-view message.
      return new FragmentScenicspotBinding((RelativeLayout) rootView, bgImg, bindingFaceFl,
          bindingFaceLl, faceBindingActionLl, faceBindingConfirmLl, faceBindingConfirmTv,
          faceBindingExitTv, faceBindingReshootTv, faceBindingSkipTv, faceBitmapIv, faceRangeAreaIv,
          passTv, showTv, showTv2, statusBg, statusIv, textureView, textureViewFl, ticketBuyerTv,
          ticketNameTv, topLl, topNoticeTv, topTicketNameTv, titleTv);
    }
    // Reached only by a break, with id still set to the failed lookup; getResourceName turns it
    // into a name such as <package>:id/title_tv for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
