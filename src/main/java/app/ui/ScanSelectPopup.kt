/*
 * Shows a two-option popup below an anchor view and reports which option was tapped. Each show
 * builds a new binding and PopupWindow and dims the activity while the popup is open. The dismiss
 * listener restores full alpha, clears the anchor's activated state and resets the shown flag.
 * Until that flag is reset, further show calls do nothing.
 */
package app.ui

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import app.location.ColorRes
import cn.valririo.www.android_phone_pos.base.BaseActivity
import cn.valririo.www.android_phone_pos.databinding.PopMainScanSelectBinding
import cn.valririo.www.android_phone_pos.telroDorSystem.R

class ScanSelectPopup(
    private val activity: BaseActivity,
    private val onSelectListener: ((Int) -> Unit)?
) {

    private lateinit var popupWindow: PopupWindow
    private lateinit var binding: PopMainScanSelectBinding
    /**
     * This is true from a completed show until the popup is dismissed.
     */
    private var shown = false

    fun show(anchor: View) {
        if (shown) {
            return
        }

        binding = PopMainScanSelectBinding.inflate(LayoutInflater.from(activity))
        binding.firstOption.setOnClickListener {
            // The first option reports 0 and the second reports 1. The listener may be null, and
            // the popup closes after the callback runs.
            onSelectListener?.invoke(0)
            // popupWindow is assigned further down in show, but no click can arrive before the
            // window appears, so it is already initialized when this runs.
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }
        }
        binding.secondOption.setOnClickListener {
            onSelectListener?.invoke(1)
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }
        }

        popupWindow = PopupWindow(
            binding.root,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            setBackgroundDrawable(ColorDrawable(ColorRes.getColor(R.color.transparent)))
            animationStyle = R.style.popStyle
            isOutsideTouchable = true
            // Outside touches and focus let a tap outside or the back key close the popup. Either
            // path runs the dismiss listener.
            isFocusable = true
        }

        activity.setBackgroundAlpha(0.3f)
        popupWindow.setOnDismissListener {
            shown = false
            activity.setBackgroundAlpha(1f)
            anchor.isActivated = false
        }

        showAtAnchor(anchor)
        shown = true
    }

    // Centers the popup horizontally on the anchor, one title bar height below its top.
    private fun showAtAnchor(anchor: View) {
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        // The popup has not been laid out yet, so it is measured with unspecified specs to get its
        // wrap-content width. For example, with the anchor at x=100 and width 200 and a popup 150
        // wide, x = 100 + 100 − 75 = 125.
        binding.root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val popupWidth = binding.root.measuredWidth
        val x = location[0] + anchor.width / 2 - popupWidth / 2
        val y = location[1] + ColorRes.getDimen(R.dimen.title_bar_height)
        popupWindow.showAtLocation(anchor, Gravity.TOP or Gravity.START, x, y)
    }
}
