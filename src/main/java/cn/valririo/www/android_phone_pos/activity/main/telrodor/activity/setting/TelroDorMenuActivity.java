/*
 * Shows a menu for the logged-in cashier and returns the chosen entry to the activity that started
 * this one. onCreate picks one of two menu string arrays, fills the grid from it and shows the
 * cashier's name, job number and login time. A matching grid item or the handover text ends the
 * screen with RESULT_OK and an int under the key "menu"; the back row ends it with
 * RESULT_CANCELED.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.menu.MenuAdapter;
import app.telrodor.TelroDorConfig;
import app.session.AppSession;
import app.location.ColorRes;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.valririo.www.android_phone_pos.base.BaseActivity;
import cn.valririo.www.android_phone_pos.telroDorSystem.R;
import cn.valririo.www.util.ClickThrottle;
import cn.valririo.www.util.StringUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import logging.Logger;

/**
 * 门禁主菜单页面
 */
public class TelroDorMenuActivity extends BaseActivity {
    private MenuAdapter menuAdapter;
    @Bind(R.id.menu_gv)
    GridView menuGv;
    @Bind(R.id.cashier_iv)
    CircleImageView cashierIv;
    @Bind(R.id.back_ll)
    LinearLayout backLl;
    @Bind(R.id.name_tv)
    TextView nameTv;
    @Bind(R.id.login_time_tv)
    TextView loginTimeTv;
    @Bind(R.id.handover_tv)
    TextView handoverTv;
    @Bind(R.id.menu_ll)
    LinearLayout menuLl;

    private String[] menuItems;

    {
        // Runs in an instance initializer, so the inherited field is set before onCreate runs.
        pendingFlags = 0;
    }

    /******* 系统菜单*******/
    private void finishWithMenu(int menuItem) {
        Intent intent = new Intent();
        intent.putExtra("menu", menuItem);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick({R.id.back_ll, R.id.handover_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_ll:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.handover_tv:
                finishWithMenu(0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both early returns leave the content view unset and the bound fields null.
        if (restored) {
            return;
        }

        // The name and login-time lines below dereference the login cashier, so without one the
        // screen stays empty.
        if (AppSession.cashierData == null || AppSession.cashierData.getLoginCashier() == null) {
            return;
        }
        setContentView(R.layout.activity_telrodor_menu);
        ButterKnife.bind(this);

        initViews();

        int idMenu;
        // The chosen array feeds both the grid adapter and the click lookup, so grid positions and
        // item texts stay in step.
        if (TelroDorConfig.isCashierFun()) {
            idMenu = R.array.system_menu;
        } else {
            idMenu = R.array.system_menu_withouthistory;
        }
        menuItems = ColorRes.getStringArray(idMenu);
        menuGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ClickThrottle.isFastClick()) return;

                // A position past the end of the array yields an empty string, which the check
                // below ignores.
                String menu = position < menuItems.length ? menuItems[position] : "";

                Logger.debug("MenuPop onItemClick menu = " + menu);

                if (StringUtil.isEmpty(menu)) {
                    return;
                }

                // Items are matched by their localized text; an item that matches none of the
                // three strings does nothing.
                if (menu.equals(ColorRes.getString(R.string.menu_handover))) {
                    finishWithMenu(0);
                } else if (menu.equals(ColorRes.getString(R.string.menu_ticket_history))) {
                    // 门票记录
                    finishWithMenu(4);
                } else if (menu.equals(ColorRes.getString(R.string.menu_setting))) {
                    finishWithMenu(12);
                }
            }
        });

        nameTv.setText(AppSession.cashierData.getLoginCashier().getName() + "(" + AppSession.cashierData.getLoginCashier().getJobNumber() + ")");
        // Takes characters 11 to 15. For a value laid out as yyyy-MM-dd HH:mm:ss that is HH:mm; a
        // value shorter than 16 characters throws StringIndexOutOfBoundsException.
        loginTimeTv.setText(AppSession.cashierData.getLoginDatetime().substring(11, 16));

        menuAdapter = new MenuAdapter(this, menuItems);

        menuGv.setAdapter(menuAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUi();
    }
}
