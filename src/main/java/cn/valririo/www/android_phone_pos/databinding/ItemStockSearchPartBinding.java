/*
 * Holds the views of one stock-search result under a LinearLayout root: a Volley NetworkImageView
 * for the product picture and six TextViews for the name, stock label, stock value, price, code
 * and goods number. inflate creates the layout and passes its root to bind. bind finds each child
 * by ID in declaration order, then either returns a binding whose fields are all non-null or
 * throws with the name of the first ID it could not find.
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

import com.android.volley.toolbox.NetworkImageView;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * Binding for item_stock_search_part: a product's image, name, stock, price, codes and goods
 * number.
 */
public final class ItemStockSearchPartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Its Volley NetworkImageView type lets callers load the picture from a URL with setImageUrl
   * instead of setting a bitmap themselves.
   */
  @NonNull
  public final NetworkImageView img;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView stockLabelTv;

  @NonNull
  public final TextView stockTv;

  @NonNull
  public final TextView priceTv;

  @NonNull
  public final TextView codeTv;

  @NonNull
  public final TextView goodsNumberTv;

  /**
   * Six TextView parameters follow one another, so their order must match the call at the end of
   * bind; a swap still compiles and would, for example, show the price in the stock field.
   */
  private ItemStockSearchPartBinding(@NonNull LinearLayout rootView, @NonNull NetworkImageView img,
      @NonNull TextView nameTv, @NonNull TextView stockLabelTv, @NonNull TextView stockTv,
      @NonNull TextView priceTv, @NonNull TextView codeTv, @NonNull TextView goodsNumberTv) {
    this.rootView = rootView;
    this.img = img;
    this.nameTv = nameTv;
    this.stockLabelTv = stockLabelTv;
    this.stockTv = stockTv;
    this.priceTv = priceTv;
    this.codeTv = codeTv;
    this.goodsNumberTv = goodsNumberTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStockSearchPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the item root rather than the parent; addView
    // attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_stock_search_part, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStockSearchPartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If img is missing, id stays R.id.img, bind breaks out at once and none of the text views
      // is looked up.
      id = R.id.img;
      NetworkImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }
      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }
      id = R.id.stock_label_tv;
      TextView stockLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (stockLabelTv == null) {
        break missingId;
      }
      id = R.id.stock_tv;
      TextView stockTv = ViewBindings.findChildViewById(rootView, id);
      if (stockTv == null) {
        break missingId;
      }
      id = R.id.price_tv;
      TextView priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }
      id = R.id.code_tv;
      TextView codeTv = ViewBindings.findChildViewById(rootView, id);
      if (codeTv == null) {
        break missingId;
      }
      id = R.id.goods_number_tv;
      TextView goodsNumberTv = ViewBindings.findChildViewById(rootView, id);
      if (goodsNumberTv == null) {
        break missingId;
      }
      // The root must be a LinearLayout; a root of any other type fails this cast with
      // ClassCastException.
      return new ItemStockSearchPartBinding((LinearLayout) rootView, img, nameTv, stockLabelTv,
          stockTv, priceTv, codeTv, goodsNumberTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
