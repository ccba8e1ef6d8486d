/*
 * Binds the activity_receipt_printer_detail layout: the IP field, the name, printer-info and type
 * text views and the test-print button are found beneath a root view and kept with the
 * LinearLayout root. The one-argument inflate forwards with no parent, the three-argument one
 * inflates and optionally attaches, and both end in bind, which throws on the first absent view.
 */
package cn.valririo.www.android_phone_pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * Holds each view with an id in activity_receipt_printer_detail, looked up once so callers read
 * fields instead of searching the tree. Every field is non-null once an instance exists.
 */
public final class ActivityReceiptPrinterDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText ipEt;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView printerInfoTv;

  @NonNull
  public final Button testPrintBtn;

  @NonNull
  public final TextView typeTv;

  private ActivityReceiptPrinterDetailBinding(@NonNull LinearLayout rootView, @NonNull EditText ipEt,
      @NonNull TextView nameTv, @NonNull TextView printerInfoTv, @NonNull Button testPrintBtn,
      @NonNull TextView typeTv) {
    this.rootView = rootView;
    this.ipEt = ipEt;
    this.nameTv = nameTv;
    this.printerInfoTv = printerInfoTv;
    this.testPrintBtn = testPrintBtn;
    this.typeTv = typeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReceiptPrinterDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the new root is left unattached, and the caller must place getRoot() in a
    // window itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReceiptPrinterDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so inflate returns the layout root rather than the parent;
    // attaching is done by hand below, which keeps bind searching the new root.
    View root = inflater.inflate(R.layout.activity_receipt_printer_detail, parent, false);
    // Passing attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReceiptPrinterDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.ip_et;
      EditText ipEt = ViewBindings.findChildViewById(rootView, id);
      if (ipEt == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.printer_info_tv;
      TextView printerInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (printerInfoTv == null) {
        break missingId;
      }

      id = R.id.test_print_btn;
      Button testPrintBtn = ViewBindings.findChildViewById(rootView, id);
      if (testPrintBtn == null) {
        break missingId;
      }

      id = R.id.type_tv;
      TextView typeTv = ViewBindings.findChildViewById(rootView, id);
      if (typeTv == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after every lookup has
      // succeeded.
      return new ActivityReceiptPrinterDetailBinding((LinearLayout) rootView, ipEt, nameTv,
          printerInfoTv, testPrintBtn, typeTv);
    }
    // getResourceName yields the package:id/name form, so a missing type_tv is reported under its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
