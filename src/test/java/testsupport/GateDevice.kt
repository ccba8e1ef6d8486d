package testsupport

import android.content.Context
import android.provider.Settings
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.InputEvent
import cn.valririo.www.util.AppSettings
import cn.valririo.www.util.DeviceIdUtil

/**
 * Gives this device the id the stand-in server has a ticketing device under ("gate-device-01"
 * in pos-server-data.json), dropping the id DeviceIdUtil may have kept from an earlier test.
 */
fun useDeviceId(id: String) {
    Settings.Secure.putString(ManagerApp.getContext().contentResolver, Settings.Secure.ANDROID_ID, id)
    DeviceIdUtil::class.java.getDeclaredField("deviceId").apply { isAccessible = true }.set(null, null)
}

/**
 * A scenic-spot gate: the store's industry as AppSettings keeps it, logged in through the app
 * (the stand-in server must run), and this device the ticketing device [deviceId]. The remote door control is
 * refused at once instead of looking up the default broker.
 */
fun scenicSpotGate(deviceId: String) {
    ManagerApp.getContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putString("industry", "scenicSpot").commit()
    AppSettings.putMqttBrokerUrl("tcp://127.0.0.1:1")
    logIn()
    useDeviceId(deviceId)
}

/** A code read by the scanner, posted on the bus as the scanners post it. */
fun scanCode(code: String) {
    BusProvider.getInstance().post(InputEvent().apply {
        type = 0
        data = code
    })
}
