/*
 * Wraps activity_telrodor_pass_mode_scenicspot: bind collects the title bar, the first-setup text,
 * the scan, ID-card and face verification rows, the ID-card reader row and text, and the save
 * button beneath a root view, and keeps them as non-null fields with the LinearLayout root. The
 * inflate overloads build the layout and pass its root to bind. Lookups run in field order, and
 * the first missing id ends the search with a NullPointerException that names it.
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
 * Binding of activity_telrodor_pass_mode_scenicspot, the scenic-spot pass-mode screen.
 */
public final class ActivityTelrodorPassModeScenicspotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TelrodorIncludeAppbarBinding titleBar;

  /**
   * firstSetupLl is typed TextView, so the layout's first_setup_ll view must be a TextView or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final TextView firstSetupLl;

  @NonNull
  public final LinearLayout scanVerificationLl;

  @NonNull
  public final LinearLayout idcardVerificationLl;

  @NonNull
  public final LinearLayout idcardReaderLl;

  @NonNull
  public final TextView idcardReaderTv;

  @NonNull
  public final LinearLayout faceVerificationLl;

  @NonNull
  public final Button saveBtn;

  private ActivityTelrodorPassModeScenicspotBinding(@NonNull LinearLayout rootView, @NonNull TelrodorIncludeAppbarBinding titleBar, @NonNull TextView firstSetupLl, @NonNull LinearLayout scanVerificationLl, @NonNull LinearLayout idcardVerificationLl, @NonNull LinearLayout idcardReaderLl, @NonNull TextView idcardReaderTv, @NonNull LinearLayout faceVerificationLl, @NonNull Button saveBtn) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.firstSetupLl = firstSetupLl;
    this.scanVerificationLl = scanVerificationLl;
    this.idcardVerificationLl = idcardVerificationLl;
    this.idcardReaderLl = idcardReaderLl;
    this.idcardReaderTv = idcardReaderTv;
    this.faceVerificationLl = faceVerificationLl;
    this.saveBtn = saveBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTelrodorPassModeScenicspotBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is unattached and the caller adds it to a window.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTelrodorPassModeScenicspotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's return value the layout root, which bind needs; when
    // attachToParent is true the root is added by hand, and a null parent then throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_telrodor_pass_mode_scenicspot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTelrodorPassModeScenicspotBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_bar;
      // Only after this check is the view wrapped as the nested title-bar binding, so bind never
      // gets null from this method.
      View titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }
      TelrodorIncludeAppbarBinding titleBar = TelrodorIncludeAppbarBinding.bind(titleBarView);

      id = R.id.first_setup_ll;
      TextView firstSetupLl = ViewBindings.findChildViewById(rootView, id);
      if (firstSetupLl == null) {
        break missingId;
      }

      id = R.id.scan_verification_ll;
      LinearLayout scanVerificationLl = ViewBindings.findChildViewById(rootView, id);
      if (scanVerificationLl == null) {
        break missingId;
      }

      id = R.id.idcard_verification_ll;
      LinearLayout idcardVerificationLl = ViewBindings.findChildViewById(rootView, id);
      if (idcardVerificationLl == null) {
        break missingId;
      }

      id = R.id.idcard_reader_ll;
      LinearLayout idcardReaderLl = ViewBindings.findChildViewById(rootView, id);
      if (idcardReaderLl == null) {
        break missingId;
      }

      // Example: with idcard_reader_ll present and idcard_reader_tv absent, id still holds
      // R.id.idcard_reader_tv at the break, so the message ends in id/idcard_reader_tv.
      id = R.id.idcard_reader_tv;
      TextView idcardReaderTv = ViewBindings.findChildViewById(rootView, id);
      if (idcardReaderTv == null) {
        break missingId;
      }

      id = R.id.face_verification_ll;
      LinearLayout faceVerificationLl = ViewBindings.findChildViewById(rootView, id);
      if (faceVerificationLl == null) {
        break missingId;
      }

      id = R.id.save_btn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; a root other than a LinearLayout throws
      // ClassCastException.
      return new ActivityTelrodorPassModeScenicspotBinding((LinearLayout) rootView, titleBar, firstSetupLl, scanVerificationLl, idcardVerificationLl, idcardReaderLl, idcardReaderTv, faceVerificationLl, saveBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
