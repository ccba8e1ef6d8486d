package app.telrodor

import cn.valririo.www.app.ManagerApp
import data.CashierDataLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TelroDorSettingsTest {

    @Test
    fun settingsAreWrittenAndReadBackAsTheirTypes() {
        // Unset values give the defaults the gate starts with
        assertEquals(-1, TelroDorSettings.getPassType())
        assertEquals("/dev/ttysWK0", TelroDorSettings.getDoorLockPath())
        assertFalse(TelroDorSettings.isScanVerification())

        TelroDorSettings.setPassType(1)
        TelroDorSettings.setDoorLockPath("/dev/ttyS3")
        TelroDorSettings.setScanVerification(true)
        TelroDorSettings.setTelroDorGuider(9001L)

        // Read back after the store is loaded again, as the settings screen does on leaving
        CashierDataLoader.load(ManagerApp.getInstance())
        assertEquals(1, TelroDorSettings.getPassType())
        assertEquals("/dev/ttyS3", TelroDorSettings.getDoorLockPath())
        assertTrue(TelroDorSettings.isScanVerification())
        assertEquals(9001L, TelroDorSettings.getTelroDorGuider())
    }
}
