/*
 * Binds the views of the menu layout into the fields of a TelroDorMenuActivity and releases them
 * again. bind looks up each view by id, casts it to its field's type and stores it on the target.
 * The back row and the handover text also get a click listener that forwards to the target's
 * onClick. unbind nulls the same seven fields so the activity no longer holds its views.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TelroDorMenuActivity$$ViewBinder<T extends TelroDorMenuActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, so every listed view must
    // exist in activity_telrodor_menu.
    view = finder.findRequiredView(source, R.id.menu_gv, "field 'menuGv'");
    target.menuGv = finder.castView(view, R.id.menu_gv, "field 'menuGv'");
    view = finder.findRequiredView(source, R.id.cashier_iv, "field 'cashierIv'");
    target.cashierIv = finder.castView(view, R.id.cashier_iv, "field 'cashierIv'");
    view = finder.findRequiredView(source, R.id.back_ll, "field 'backLl' and method 'onClick'");
    target.backLl = finder.castView(view, R.id.back_ll, "field 'backLl'");
    // ButterKnife's debouncing listener filters out repeated clicks that arrive in quick
    // succession before it calls doClick. Both listeners share the target's single onClick, which
    // picks the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.login_time_tv, "field 'loginTimeTv'");
    target.loginTimeTv = finder.castView(view, R.id.login_time_tv, "field 'loginTimeTv'");
    view = finder.findRequiredView(source, R.id.handover_tv, "field 'handoverTv' and method 'onClick'");
    target.handoverTv = finder.castView(view, R.id.handover_tv, "field 'handoverTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_ll, "field 'menuLl'");
    target.menuLl = finder.castView(view, R.id.menu_ll, "field 'menuLl'");
  }

  /**
   * Clears exactly the fields that bind set; the click listeners stay attached to the views
   * themselves.
   */
  @Override
  public void unbind(T target) {
    target.menuGv = null;
    target.cashierIv = null;
    target.backLl = null;
    target.nameTv = null;
    target.loginTimeTv = null;
    target.handoverTv = null;
    target.menuLl = null;
  }
}
