package tracker

import logging.AppLogger

/**
 * The fill light of device model 5. That light is board hardware no class in the tree drives, so
 * the switch to apply is logged.
 */
object EventTracker {

    /** Switches the fill light on ("1") or off ("0"). */
    fun applyFillLightSwitch(switchValue: String) {
        AppLogger.getInstance().log("补光灯：$switchValue")
    }

    /** The same as applyFillLightSwitch, under the settings screen's name. */
    fun track(switchValue: String) {
        applyFillLightSwitch(switchValue)
    }
}
