package app.scanner

import app.telrodor.TelroDorConfig
import doorlock.DoorManager

/**
 * 扫码设备工厂。
 * <p>
 * 根据配置的机型和门锁类型选择扫码实现。
 */
object ScannerFactory {

    /**
     * 按当前配置决定扫码设备。
     * <p>
     * 判定顺序：
     * <ol>
     *     <li>机型 {@code 2}：串口扫码；</li>
     *     <li>机型 {@code 3}：天波扫码器；</li>
     *     <li>机型 {@code 4}：ScannerReader；</li>
     *     <li>其他机型按门锁类型：继电器锁走串口扫码，{@code typeTelpo} 走天波扫码器。</li>
     * </ol>
     *
     * @return 新建的扫码实现；没有匹配到任何实现则返回 {@code null}
     */
    fun create(): ScannerDevice? {
        // The device model takes precedence. Lock type is checked only for models other than 2, 3
        // and 4.
        return when (TelroDorConfig.deviceModel) {
            2 -> SerialScanner()
            3 -> HelloScanner()
            4 -> ScannerReader()
            else ->
                if (TelroDorConfig.doorLockType == DoorManager.typePhRelay) {
                    SerialScanner()
                } else if (TelroDorConfig.doorLockType == DoorManager.typeTelpo) {
                    HelloScanner()
                } else {
                    // Callers must handle null when neither the model nor the lock type matches.
                    null
                }
        }
    }
}
