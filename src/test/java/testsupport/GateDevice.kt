package testsupport

import android.provider.Settings
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.util.DeviceIdUtil

/**
 * Gives this device the id the stand-in server has a ticketing device under ("gate-device-01"
 * in pos-server-data.json), dropping the id DeviceIdUtil may have kept from an earlier test.
 */
fun useDeviceId(id: String) {
    Settings.Secure.putString(ManagerApp.getContext().contentResolver, Settings.Secure.ANDROID_ID, id)
    DeviceIdUtil::class.java.getDeclaredField("deviceId").apply { isAccessible = true }.set(null, null)
}
