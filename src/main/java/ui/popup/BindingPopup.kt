/*
 * Popup contract: the id of the view that triggers it, plus active and showing flags.
 */
package ui.popup

import androidx.annotation.IdRes

interface BindingPopup {
    @get:IdRes
    val bindingTriggerViewId: Int

    val isActive: Boolean
    val isShowing: Boolean
}
