/*
 * Wraps a small LinearLayout layout whose only required child is the tag TextView. inflate builds
 * the layout and delegates to bind, which finds tag_tv and either returns the binding or throws
 * with the missing ID's name.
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
 * Binding for adapter_chinese_food_pop_shopping_car_tag: one attribute tag of a cart line.
 */
public final class AdapterChineseFoodPopShoppingCarTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tagTv;

  /**
   * Private, so bind is the only way to create an instance, and tagTv has been checked for null
   * before it is stored.
   */
  private AdapterChineseFoodPopShoppingCarTagBinding(@NonNull LinearLayout rootView, @NonNull TextView tagTv) {
    this.rootView = rootView;
    this.tagTv = tagTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterChineseFoodPopShoppingCarTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterChineseFoodPopShoppingCarTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root that bind expects. addView below
    // attaches it only on request, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_chinese_food_pop_shopping_car_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterChineseFoodPopShoppingCarTagBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the block either returns a binding or breaks to the throw with id
    // equal to R.id.tag_tv.
    missingId: {
      id = R.id.tag_tv;
      TextView tagTv = ViewBindings.findChildViewById(rootView, id);
      if (tagTv == null) {
        break missingId;
      }
      return new AdapterChineseFoodPopShoppingCarTagBinding((LinearLayout) rootView, tagTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
