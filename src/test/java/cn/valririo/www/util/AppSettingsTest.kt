package cn.valririo.www.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppSettingsTest {

    @Test
    fun faceSettingsAreStoredAndReadBack() {
        // The face setting screen shows the stored values, and stores them when changed.
        assertFalse(AppSettings.getFaceSwitchOn())
        AppSettings.putFaceSwitchOn(true)
        AppSettings.putFaceWidthPercentage("30%")

        assertTrue(AppSettings.getFaceSwitchOn())
        assertEquals("30%", AppSettings.getFaceWidthPercentage())
    }
}
