package app.scanner

import app.login.CommonApiListener

/**
 * 扫码设备对外契约。
 */
interface ScannerDevice {

    /**
     * 启动扫码设备。失败时通过 {@code commonApiListener.error(msg)} 回调。
     *
     * @param commonApiListener 接收 error/success 结果
     */
    fun open(commonApiListener: CommonApiListener)

    /**
     * 关闭设备并释放底层资源。
     */
    fun close()

}
