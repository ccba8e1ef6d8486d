/*
 * Connects TelroDorSearchActivity's view fields to the views of its inflated layout. bind looks up
 * each id in the source through the finder, casts the view to the field's declared type and
 * assigns it. For the clear icon, the cart bar and the system-keyboard bar, bind also installs a
 * click listener that forwards to the activity's single onClick switch. unbind reverses only the
 * field assignments, so it belongs after bind; afterwards the activity no longer holds the views.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * Binds each annotated field to its view by id. findRequiredView fails when the layout lacks an
 * id, so activity_telrodor_product_search must contain all eleven.
 */
public class TelroDorSearchActivity$$ViewBinder<T extends TelroDorSearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The local view is reused for each lookup. The quoted text only labels the field in the
        // failure message when an id is absent or the cast fails.
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.keyword_et, "field 'keywordEt'");
        target.keywordEt = finder.castView(view, R.id.keyword_et, "field 'keywordEt'");
        view = finder.findRequiredView(source, R.id.clear_iv, "field 'clearIv' and method 'onClick'");
        target.clearIv = finder.castView(view, R.id.clear_iv, "field 'clearIv'");
        // The debouncing wrapper suppresses rapid repeat clicks before forwarding, so a quick
        // double tap reaches onClick once. onClick tells the three views apart by their id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
        target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
        view = finder.findRequiredView(source, R.id.main_car_iv, "field 'mainCarIv'");
        target.mainCarIv = finder.castView(view, R.id.main_car_iv, "field 'mainCarIv'");
        view = finder.findRequiredView(source, R.id.amount_symbol_tv, "field 'amountSymbolTv'");
        target.amountSymbolTv = finder.castView(view, R.id.amount_symbol_tv, "field 'amountSymbolTv'");
        view = finder.findRequiredView(source, R.id.amount_tv, "field 'amountTv'");
        target.amountTv = finder.castView(view, R.id.amount_tv, "field 'amountTv'");
        view = finder.findRequiredView(source, R.id.shopping_card_ll, "field 'shoppingCardLl' and method 'onClick'");
        target.shoppingCardLl = finder.castView(view, R.id.shopping_card_ll, "field 'shoppingCardLl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.system_keyboard_ll, "field 'systemKeyboardLl' and method 'onClick'");
        target.systemKeyboardLl = finder.castView(view, R.id.system_keyboard_ll, "field 'systemKeyboardLl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.cnt_tv, "field 'cntTv'");
        target.cntTv = finder.castView(view, R.id.cnt_tv, "field 'cntTv'");
        view = finder.findRequiredView(source, R.id.cnt_dv, "field 'cntDv'");
        // cntDv is declared as a plain View, so the found view is assigned without a cast.
        target.cntDv = view;
    }

    @Override
    public void unbind(T target) {
        // Listeners attached in bind stay on the views; only the activity's references are
        // cleared.
        target.titleBar = null;
        target.keywordEt = null;
        target.clearIv = null;
        target.listView = null;
        target.mainCarIv = null;
        target.amountSymbolTv = null;
        target.amountTv = null;
        target.shoppingCardLl = null;
        target.systemKeyboardLl = null;
        target.cntTv = null;
        target.cntDv = null;
    }
}
