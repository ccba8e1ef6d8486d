/*
 * Builds the cells of a menu grid from an array of label strings, giving each label its icon,
 * display text, greyed-out state, an optional count badge and an optional info or new-function
 * tag. getCount pads the cell count up to a full row, and the extra cells are blank and disabled.
 * getView inflates the cell layout and hands it to MenuViewHolder.bind, which resets the views and
 * then applies every rule whose label matches. Labels are matched by comparing text with resource
 * strings, so menuItems must hold exactly the localized text those resources return. Badge counts
 * are read from the DAOs and session data on every bind.
 */
package app.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valririo.www.android_phone_pos.base.BaseActivity;
import cn.valririo.www.android_phone_pos.telroDorSystem.R;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.util.AppSettings;
import cn.valririo.www.util.ValueConverter;

import app.session.AppConfig;
import app.session.AppSession;

import app.location.ColorRes;

import app.retail.RetailMode;

import app.dao.ProductFlowDao;
import app.dao.WebOrderDao;
import app.dao.SettingPlanDao;

import logging.Logger;

public class MenuAdapter extends BaseAdapter {
    /**
     * Used as the inflation context and to resolve the strings that are looked up through
     * getString rather than ColorRes.
     */
    private BaseActivity activity;
    /**
     * Labels in display order. Positions at or beyond its length are padding cells, and bind and
     * isEnabled check against its length for that reason.
     */
    private String[] menuItems;
    /**
     * Cells per row. Only getCount reads it, to round the count up to a full row.
     */
    private int columnCount = 4;

    public MenuAdapter(BaseActivity activity, String[] menuItems) {
        this.activity = activity;
        this.menuItems = menuItems;
    }

    @Override
    public int getCount() {
        // Pad the item count up to a full row of columnCount cells
        int itemCount = menuItems.length;
        // For example, 10 items with 4 columns gives 10 % 4 = 2, so 10 + (4 - 2) = 12 cells, the
        // last two being blank. 8 items stays at 8, and an empty array gives 0.
        return itemCount % columnCount != 0 ? itemCount + (columnCount - itemCount % columnCount) : itemCount;
    }

    @Override
    public Object getItem(int index) {
        // Indexes menuItems directly, so it only holds for positions below menuItems.length.
        // Padding positions have no item behind them.
        return menuItems[index];
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each position, so padding cells and the
        // order-goods entry can be made unclickable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Padding positions are never enabled. Among real items only the order-goods label can be
        // disabled.
        if (position < menuItems.length) {
            // Order goods is enabled when any of the three flags is on. These are the same flags
            // bind uses to grey its icon and text, so the look and the clickability agree.
            return !menuItems[position].equals(ColorRes.getText(R.string.menu_order_goods)) || AppConfig.orderGoodsOn || RetailMode.isOnlineOrderEnabled() || AppSettings.isOrderGoodsEnabled();
        }

        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuViewHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false lets the layout params come from the grid
            // without adding the view twice.
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_menu_new, parent, false);
        }

        // Reads any holder stored on the view. When there is none, one is built from the view's
        // child ids below.
        holder = (MenuViewHolder) convertView.getTag();

        if (holder == null) {
            holder = new MenuViewHolder(convertView);
        }
        // bind rewrites every child view, so a recycled convertView never keeps the previous
        // label's icon, badge or text.
        holder.bind(position);
        if (holder.position != position) {
            convertView.setTag(holder);
        }

        return convertView;
    }

    class MenuViewHolder {
        TextView nameView;
        ImageView icon;
        TextView countView;
        TextView infoView;
        TextView newFunctionView;
        /**
         * Starts at -1 until bind records the position it last drew.
         */
        int position = -1;

        public MenuViewHolder(View convertView) {
            icon = convertView.findViewById(R.id.menu_iv);
            nameView = convertView.findViewById(R.id.menu_tv);
            countView = convertView.findViewById(R.id.cnt_tv);
            infoView = convertView.findViewById(R.id.info_tv);
            newFunctionView = convertView.findViewById(R.id.new_function_tv);
        }

        void bind(final int fPosition) {
            position = fPosition;
            // Hidden first on every bind, so only the unattended-mode entry can show it again.
            infoView.setVisibility(View.GONE);
            // Likewise the setting-plan tag and the greying of the add, edit and order-goods
            // entries.
            newFunctionView.setVisibility(View.GONE);
            // Resets the enabled look. The add, edit and order-goods rules may grey these views,
            // and a reused view would otherwise keep that state.
            ValueConverter.applyEnabled(icon, true);
            nameView.setEnabled(true);
            // Positions past the real labels fall through to the else branch and are drawn as
            // empty cells.
            if (fPosition < menuItems.length) {
                String str = menuItems[fPosition];
                // The price-collect setting renames the collect entry. Its icon still comes from
                // the check_collect_new rule further down.
                if (str.equals(ColorRes.getText(R.string.menu_check_collect_new)) && AppSettings.isPriceCollectEnabled()) {
                    nameView.setText(R.string.menu_check_collect_food);
                } else {
                    nameView.setText(str);
                }
                // Runs after the rename above, so when productCheckOn is set the product-check
                // text wins even if price collection is enabled.
                if (AppConfig.productCheckOn && ColorRes.getText(R.string.menu_check_collect_new).equals(menuItems[fPosition])) {
                    nameView.setText(R.string.menu_product_check);
                }
                // Padding cells set the icon to INVISIBLE, so a real item must make it visible
                // again.
                icon.setVisibility(View.VISIBLE);
                if (str.equals(ColorRes.getText(R.string.menu_handover))) {
                    icon.setImageResource(R.drawable.menu_handover);
                }
                if (str.equals(ColorRes.getText(R.string.menu_open_cash_box))) {
                    icon.setImageResource(R.drawable.menu_open_cashbox);
                }
                if (str.equals(ColorRes.getText(R.string.menu_product_back)) || str.equals(ColorRes.getText(R.string.refund_exchange))) {
                    icon.setImageResource(R.drawable.menu_return_product);
                }
                if (str.equals(ColorRes.getText(R.string.menu_add_customer))) {
                    icon.setImageResource(R.drawable.menu_customer);
                }
                if (str.equals(ColorRes.getText(R.string.menu_ticket_history))) {
                    icon.setImageResource(R.drawable.menu_history_receipt);
                }
                if (str.equals(ColorRes.getText(R.string.menu_store_daily))) {
                    icon.setImageResource(R.drawable.my_store_daily_logo);
                }
                if (str.equals(ColorRes.getText(R.string.menu_product_add))) {
                    icon.setImageResource(R.drawable.menu_add_product);
                    // Only greys the icon and text. isEnabled does not check productAddOn, so the
                    // cell can still be clicked.
                    boolean addProduct = AppConfig.productAddOn;
                    ValueConverter.applyEnabled(icon, addProduct);
                    nameView.setEnabled(addProduct);
                }
                if (str.equals(ColorRes.getText(R.string.menu_product_check))) {
                    icon.setImageResource(R.drawable.menu_check);
                }
                if (str.equals(ColorRes.getText(R.string.menu_product_check_zero))) {
                    icon.setImageResource(R.drawable.menu_check_zero);
                }
                if (str.equals(ColorRes.getText(R.string.menu_product_request))) {
                    icon.setImageResource(R.drawable.menu_flow_request);
                }
                if (str.equals(ColorRes.getText(R.string.menu_product_flow_in))) {
                    icon.setImageResource(R.drawable.menu_flow_in);
                }
                if (str.equals(ColorRes.getText(R.string.menu_product_flow_out))) {
                    icon.setImageResource(R.drawable.menu_flow_out);
                }
                if (str.equals(ColorRes.getText(R.string.menu_product_flow_sync))) {
                    icon.setImageResource(R.drawable.menu_flow_sync);
                    // Counts product-flow rows whose confirmed column is "0". The query runs on
                    // each bind of this cell, and the badge is hidden when the count is zero.
                    int flowCnt = ProductFlowDao.instance().count("confirmed=?", new String[]{"0"});
                    countView.setText(String.valueOf(flowCnt));

                    if (flowCnt > 0) {
                        countView.setVisibility(View.VISIBLE);
                    } else {
                        countView.setVisibility(View.GONE);
                    }
                }
                if (str.equals(ColorRes.getText(R.string.menu_web_order))) {
                    icon.setImageResource(R.drawable.menu_web_order);
                    // Counts web-order rows whose state is neither "4" nor "3", again on every
                    // bind.
                    int orderCnt = WebOrderDao.instance().count("state!=? and state!=?", new String[]{"4", "3"});
                    countView.setText(String.valueOf(orderCnt));

                    if (orderCnt > 0) {
                        countView.setVisibility(View.VISIBLE);
                    } else {
                        countView.setVisibility(View.GONE);
                    }
                }
                if (str.equals(ColorRes.getText(R.string.menu_msg_center))) {
                    icon.setImageResource(R.drawable.menu_msg_center);

                    int msgUnreadCnt = 1;
                    Logger.log("msgUnreadCnt = " + msgUnreadCnt);
                    countView.setText(String.valueOf(msgUnreadCnt));

                    countView.setVisibility(View.VISIBLE);
                }
                if (str.equals(ColorRes.getText(R.string.menu_produce))) {
                    icon.setImageResource(R.drawable.menu_produce);
                }
                if (str.equals(ColorRes.getText(R.string.menu_discard))) {
                    icon.setImageResource(R.drawable.menu_discard);
                }
                if (str.equals(ColorRes.getText(R.string.menu_setting))) {
                    icon.setImageResource(R.drawable.menu_setting);
                }
                if (str.equals(ColorRes.getText(R.string.menu_hang_get))) {
                    icon.setImageResource(R.drawable.menu_web_order);
                }
                if (str.equals(ColorRes.getText(R.string.menu_serving))) {
                    icon.setImageResource(R.drawable.menu_produce);
                }
                if (str.equals(ColorRes.getText(R.string.menu_label_print))) {
                    icon.setImageResource(R.drawable.menu_label_print);
                    // Either label-print setting switches the text to the price-label wording,
                    // while the icon stays the same.
                    if (AppSettings.isLabelPrintEnabled() || AppSettings.isPriceLabelEnabled()) {
                        nameView.setText(R.string.menu_price_label_print);
                    }
                }
                if (str.equals(ColorRes.getText(R.string.menu_order_goods))) {
                    icon.setImageResource(R.drawable.menu_flow_request);
                    // Uses the same three-flag test as isEnabled. Keep the two in step when
                    // changing which settings unlock order goods.
                    ValueConverter.applyEnabled(icon, AppConfig.orderGoodsOn || RetailMode.isOnlineOrderEnabled() || AppSettings.isOrderGoodsEnabled());
                    nameView.setEnabled(AppConfig.orderGoodsOn || RetailMode.isOnlineOrderEnabled() || AppSettings.isOrderGoodsEnabled());
                }
                // Hides the badge for every label except the three whose blocks above set it
                // themselves. The whole-sale and acceptance blocks come after this line and set
                // the badge visibility again afterwards. Moving them before this check would leave
                // their badges hidden.
                if (!str.equals(ColorRes.getText(R.string.menu_product_flow_sync))
                        && !str.equals(ColorRes.getText(R.string.menu_web_order))
                        && !str.equals(ColorRes.getText(R.string.menu_msg_center))) {
                    countView.setVisibility(View.GONE);
                }
                if (str.equals(ColorRes.getText(R.string.cash_income_expense))) {
                    icon.setImageResource(R.drawable.menu_cash_income_expense);
                    // Shows a different string than the label it matched, so this entry's
                    // displayed text never equals its menuItems value.
                    nameView.setText(ColorRes.getText(R.string.store_income_expense));
                }
                if (str.equals(ColorRes.getText(R.string.menu_whole_sale_order))) {
                    icon.setImageResource(R.drawable.menu_web_order);
                    // Same web-order query as the web-order entry, so both badges show the same
                    // number.
                    int orderCnt = WebOrderDao.instance().count("state!=? and state!=?", new String[]{"4", "3"});
                    countView.setText(String.valueOf(orderCnt));

                    if (orderCnt > 0) {
                        // A positive count is shown only when the logged-in cashier passes hasAuth
                        // for this fixed id. Otherwise the badge stays hidden.
                        countView
                                .setVisibility(
                                        AppSession
                                                .cashierData
                                                .getLoginCashier()
                                                .hasAuth(1369619075620180713L) ? View.VISIBLE : View.GONE
                                );
                    } else {
                        countView.setVisibility(View.GONE);
                    }
                }
                if (str.equals(ColorRes.getText(R.string.menu_stock_search))) {
                    icon.setImageResource(R.drawable.menu_stock_search);
                }
                if (str.equals(ColorRes.getText(R.string.menu_product_edit))) {
                    icon.setImageResource(R.drawable.menu_edit_product);
                    boolean editProduct = AppConfig.productEditOn;
                    // Like the add entry, only the look follows productEditOn. isEnabled does not
                    // check it.
                    ValueConverter.applyEnabled(icon, editProduct);
                    nameView.setEnabled(editProduct);
                }
                if (str.equals(ColorRes.getText(R.string.menu_order_hexiao))) {
                    icon.setImageResource(R.drawable.menu_hexiao);
                }
                if (str.equals(ColorRes.getText(R.string.menu_cashier_log_out))) {
                    icon.setImageResource(R.drawable.menu_handover);
                }
                if (str.equals(ColorRes.getText(R.string.menu_prepaidcard))) {
                    icon.setImageResource(R.drawable.menu_prepaidcard);
                }
                if (str.equals(ColorRes.getText(R.string.menu_case_product))) {
                    icon.setImageResource(R.drawable.ic_menu_case_product);
                }
                if (str.equals(ColorRes.getText(R.string.menu_acceptance_notice))) {
                    icon.setImageResource(R.drawable.ic_menu_acceptance);
                    // Taken from the session's message data, not from a DAO. A count of zero hides
                    // the badge.
                    int cnt = AppSession.messageData.getmMsgAcceptanceNoticeCount();
                    countView.setText(cnt + "");
                    if (cnt > 0) {
                        countView.setVisibility(View.VISIBLE);
                    } else {
                        countView.setVisibility(View.GONE);
                    }
                }
                if (str.equals(ColorRes.getText(R.string.menu_adjust_price))) {
                    icon.setImageResource(R.drawable.ic_menu_adjust_product_price);
                }

                if (str.equals(ColorRes.getText(R.string.menu_outbound))) {
                    icon.setImageResource(R.drawable.ic_menu_outbound);
                }
                if (str.equals(ColorRes.getText(R.string.menu_partner))) {
                    icon.setImageResource(R.drawable.ic_menu_partner);
                }
                if (str.equals(ColorRes.getText(R.string.menu_bake_appointment))) {
                    icon.setImageResource(R.drawable.ic_menu_chinese_food_appointment);
                }
                if (str.equals(ColorRes.getText(R.string.menu_product_trace_code_collect))) {
                    icon.setImageResource(R.drawable.menu_product_trace_collect);
                }
                if (str.equals(ColorRes.getText(R.string.menu_h5_product_order))) {
                    icon.setImageResource(R.drawable.ic_menu_h5_product_order);
                }
                if (str.equals(ColorRes.getText(R.string.menu_enterprise_manager))) {
                    icon.setImageResource(R.drawable.ic_menu_enterprise_manager);
                }
                if (str.equals(ColorRes.getText(R.string.menu_product_attribute))) {
                    icon.setImageResource(R.drawable.product_stock_edit);
                }
                if (str.equals(ColorRes.getText(R.string.menu_check_collect_new))) {
                    icon.setImageResource(R.drawable.ic_menu_collect);
                }
                if (str.equals(ColorRes.getText(R.string.menu_unattended_mode))) {
                    icon.setImageResource(R.drawable.menu_unattended_mode);
                    // Values 1, 2 and 3 pick the boss, cashier and in-store wording for the info
                    // line. For example, 2 shows the current_ph text filled with
                    // unattend_mode_cashier.
                    int unattendedMode = AppConfig.unattendedMode;
                    // Zero or negative leaves the info line hidden, as the reset at the top of
                    // bind set it.
                    if (unattendedMode > 0) {
                        switch (unattendedMode) {
                            case 1:
                                infoView.setText(activity.getString(R.string.current_ph, activity.getString(R.string.unattend_mode_boss)));
                                break;
                            case 2:
                                infoView.setText(activity.getString(R.string.current_ph, activity.getString(R.string.unattend_mode_cashier)));
                                break;
                            case 3:
                                infoView.setText(activity.getString(R.string.current_ph, activity.getString(R.string.unattend_mode_in_store)));
                                break;
                        }
                        infoView.setVisibility(View.VISIBLE);
                    }
                }
                if (str.equals(ColorRes.getText(R.string.menu_language))) {
                    icon.setImageResource(R.drawable.ic_menu_language);
                }
                if (str.equals(ColorRes.getText(R.string.menu_chinese_food_rfid_binding))) {
                    icon.setImageResource(R.drawable.ic_menu_chinese_food_rfid_binding);
                }
                if (str.equals(ColorRes.getText(R.string.menu_looking))) {
                    icon.setImageResource(R.drawable.ic_menu_looking);
                }
                if (str.equals(ColorRes.getText(R.string.menu_chinese_food_rfid_binding))) {
                    icon.setImageResource(R.drawable.ic_menu_chinese_food_rfid_binding);
                }
				if (str.equals(ColorRes.getText(R.string.menu_chinese_food_appointment))) {
					icon.setImageResource(R.drawable.ic_menu_chinese_food_appointment);
				}
                if (str.equals(ColorRes.getText(R.string.support_product_area))) {
                    icon.setImageResource(R.drawable.ic_menu_support_product_area);
                }
                // Compared against activity.getString instead of ColorRes.getText, so the label
                // must equal the activity's resolved string.
                if (str.equals(activity.getString(R.string.menu_setting_plan))) {
                    // The update tag appears only while the setting plan is enabled. Otherwise it
                    // stays hidden from the reset at the top of bind.
                    if (SettingPlanDao.INSTANCE.isEnabled()) {
                        newFunctionView.setVisibility(View.VISIBLE);
                        newFunctionView.setText(ManagerApp.getInstance().getString(R.string.setting_plan_update));
                    }
                    icon.setImageResource(R.drawable.ic_menu_setting_plan);
                }
                if (str.equals(ColorRes.getText(R.string.menu_quick_ordering))) {
                    icon.setImageResource(R.drawable.ic_quick_order);
                }
				if (str.equals(activity.getString(R.string.print_test))) {
					icon.setImageResource(R.drawable.loading_warning);
				}
                if (str.equals(ColorRes.getText(R.string.menu_trace))) {
                    icon.setImageResource(R.drawable.ic_menu_trace);
                }

            } else {
                // Padding cell: no text, and the icon is INVISIBLE rather than GONE so the cell
                // keeps its size and the row stays aligned.
                nameView.setText("");
                icon.setVisibility(View.INVISIBLE);
                // Hidden here explicitly because the badge reset at the top of the matching branch
                // does not run for padding cells.
                countView.setVisibility(View.GONE);
            }
        }
    }
}
