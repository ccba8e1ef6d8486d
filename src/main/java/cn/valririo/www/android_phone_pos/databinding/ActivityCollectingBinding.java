/*
 * Wraps the activity_collecting layout so callers get its barcode field and its last-product text
 * view as typed fields. Inflate builds the views with no parent and hands the root to bind, which
 * looks up both children and throws if either is absent.
 */
package cn.valririo.www.android_phone_pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * Binding for activity_collecting: the barcode field and the last product counted.
 */
public final class ActivityCollectingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText barcodeEt;

  @NonNull
  public final TextView lastTv;

  private ActivityCollectingBinding(@NonNull LinearLayout rootView, @NonNull EditText barcodeEt,
      @NonNull TextView lastTv) {
    this.rootView = rootView;
    this.barcodeEt = barcodeEt;
    this.lastTv = lastTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCollectingBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_collecting, null, false));
  }

  @NonNull
  public static ActivityCollectingBinding bind(@NonNull View rootView) {
    int id;
    // If barcode_et is found but last_tv is not, id still holds R.id.last_tv at the break, so the
    // exception message ends in id/last_tv.
    missingId: {
      id = R.id.barcode_et;
      EditText barcodeEt = ViewBindings.findChildViewById(rootView, id);
      if (barcodeEt == null) {
        break missingId;
      }
      id = R.id.last_tv;
      TextView lastTv = ViewBindings.findChildViewById(rootView, id);
      if (lastTv == null) {
        break missingId;
      }
      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityCollectingBinding((LinearLayout) rootView, barcodeEt, lastTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
