/*
 * Wraps an inflated pop_product_stock_position layout so callers reach its views through fields
 * instead of lookups. Both inflate overloads end in bind, which finds the included product part
 * and the stock position text by id, hands the include's view to its own binding, and throws with
 * the missing view's resource name if either one is absent.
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
 * Binding for pop_product_stock_position: the product part (an included item_stock_search_part)
 * and the stock position line.
 */
public final class PopProductStockPositionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemStockSearchPartBinding partLl;

  @NonNull
  public final TextView stockPositionTv;

  private PopProductStockPositionBinding(@NonNull LinearLayout rootView,
      @NonNull ItemStockSearchPartBinding partLl, @NonNull TextView stockPositionTv) {
    this.rootView = rootView;
    this.partLl = partLl;
    this.stockPositionTv = stockPositionTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopProductStockPositionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopProductStockPositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent,
    // and bind must receive that root; attaching to the parent is then done by hand.
    View root = inflater.inflate(R.layout.pop_product_stock_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopProductStockPositionBinding bind(@NonNull View rootView) {
    int id;
    // id holds the last id looked up, so breaking out of this block leaves it naming the view that
    // was not found, which the exception message then uses.
    missingId: {
      id = R.id.part_ll;
      View partLl = ViewBindings.findChildViewById(rootView, id);
      if (partLl == null) {
        break missingId;
      }
      ItemStockSearchPartBinding binding_partLl = ItemStockSearchPartBinding.bind(partLl);
      id = R.id.stock_position_tv;
      TextView stockPositionTv = ViewBindings.findChildViewById(rootView, id);
      if (stockPositionTv == null) {
        break missingId;
      }
      // The root must be the layout's LinearLayout; any other view fails this cast.
      return new PopProductStockPositionBinding((LinearLayout) rootView, binding_partLl,
          stockPositionTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
