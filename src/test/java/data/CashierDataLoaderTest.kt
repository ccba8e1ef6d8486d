package data

import cn.valririo.www.app.ManagerApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CashierDataLoaderTest {

    @Test
    fun gateSettingIsReadBackAfterTheStoreIsLoadedAgain() {
        // TelroDorSettings.setDoorLockPath stores the path as a string under "DoorLockPath".
        CashierDataLoader.putString("DoorLockPath", "/dev/ttyS3")

        // Leaving the settings screen loads the store again before the settings are re-read.
        CashierDataLoader.load(ManagerApp.getInstance())
        assertEquals("/dev/ttyS3", CashierDataLoader.getString("DoorLockPath", ""))
        // A key never written gives the caller's default (TelroDorSettings' defaults rest on it).
        assertEquals("-1", CashierDataLoader.getString("PassType", "-1"))
    }
}
