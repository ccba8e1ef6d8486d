package cn.valririo.www.android_phone_pos.activity.newCheck.newDesign.checkMode

import androidx.annotation.StringRes
import cn.valririo.www.android_phone_pos.base.BaseFragment

/**
 * Base of the pages of CheckingModeActivity. The host tells every page when its "hide zero stock"
 * switch changes (onHideZeroStockChanged) and when counts changed (onCalculateEvent, which reloads
 * the page's list through reloadCursor unless the page overrides it).
 */
abstract class BaseCheckingFragment : BaseFragment() {

    /** Whether products with no stock are left out of the page's lists. */
    protected var hideZeroStock: Boolean = false

    open fun onHideZeroStockChanged(hideZeroStock: Boolean) {
        this.hideZeroStock = hideZeroStock
    }

    /** Counts changed: the page shows them again. */
    open fun onCalculateEvent() {
        reloadCursor()
    }

    /** Reloads the page's list; pages with one override it. */
    open fun reloadCursor() {
    }

    fun isFragmentActive(): Boolean = isActive()

    fun isReady(): Boolean = isActive()

    /** Between onResume and onPause. */
    val resumed: Boolean
        get() = isResumed

    fun showMessage(@StringRes resId: Int) {
        showToast(resId)
    }

    fun showMessageText(text: String) {
        showToast(text)
    }
}
