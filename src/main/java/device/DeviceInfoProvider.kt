package device

import android.os.Build
import cn.valririo.www.util.DeviceIdUtil

/**
 * Describes this device for the session after a login: its id and model.
 */
object DeviceInfoProvider {

    class DeviceInfo(val deviceId: String, val model: String)

    @JvmStatic
    fun getDeviceInfo(): DeviceInfo = DeviceInfo(DeviceIdUtil.getDeviceId(), Build.MODEL ?: "")
}
