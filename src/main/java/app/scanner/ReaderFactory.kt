/*
 * Chooses a reader by TelroDorConfig.deviceModel: 4 gives RfidCardReader.getInstance(), 2 a new
 * SerialCardReader, any other value a ProxyReader.
 */
package app.scanner

import app.telrodor.TelroDorConfig

object ReaderFactory {
    fun createReader(): Reader2 {
        val deviceModel = TelroDorConfig.deviceModel
        return when (deviceModel) {
            4 -> RfidCardReader.getInstance()
            2 -> SerialCardReader()
            else -> ProxyReader()
        }
    }
}
