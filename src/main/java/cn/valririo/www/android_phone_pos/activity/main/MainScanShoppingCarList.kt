/*
 * Connects the quick shopping cart list to the main screen. Cart results and refreshes reach the
 * hosting activity only when it is a MainActivity, and dismissal is ignored. The constructor casts
 * the activity to BaseActivity, so a null or unrelated activity fails there.
 */
package cn.valririo.www.android_phone_pos.activity.main

import android.view.View
import androidx.fragment.app.FragmentActivity
import cn.valririo.www.android_phone_pos.base.BaseActivity
import shoppingcar.QuickShoppingCarList

/**
 * 主界面扫码列表
 */
class MainScanShoppingCarList(activity: FragmentActivity?, view: View) : QuickShoppingCarList(activity as BaseActivity, view) {

    override fun onCartResult(orderCode: Int) {
        val baseActivity = getBaseActivity()
        if(baseActivity is MainActivity) {
            // Delivers the order code as the result code of a REQUEST_CART result that carries no
            // data.
            baseActivity.onActivityResult(QuickShoppingCarList.REQUEST_CART, orderCode, null)
        }
    }

    override fun onCartRefresh() {
        super.onCartRefresh()

        val baseActivity = getBaseActivity()
        if (baseActivity is MainActivity) {
            baseActivity.refreshShoppingCar()
        }
    }

    override fun onCartDismissed() {
        // ignore
    }
}
