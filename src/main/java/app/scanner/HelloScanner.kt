/*
 * Opens a serial barcode reader through the ScanTool SDK when the device model is in a fixed
 * table, and turns the SDK's callbacks into bus events. open looks up Build.MODEL. On a match,
 * initForModel passes the port path, baud rate and this object as callback to
 * ScanTool.GET.initSerial, and open plays a sound; otherwise the listener gets an error. Results
 * then arrive asynchronously: onInitScan reports the setup outcome, string scans are posted as
 * InputEvent type 0, and raw bytes go to ScanDataHandler. close releases ScanTool.GET.
 */
package app.scanner

import android.os.Build
import android.text.TextUtils
import logging.Logger
import app.login.CommonApiListener
import logging.AppLogger
import app.scandata.ScanDataHandler
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.InputEvent
import cn.valririo.www.otto.ToastEvent
import com.hello.scan.ScanCallBack
import com.hello.scan.ScanTool

/**
 * 天波扫码器实现。
 * <p>
 * 要点：
 * <ul>
 *     <li>只维护 "机型 -> 端口 + 波特率" 的映射表，初始化动作委托给
 *         {@link ScanTool#initSerial}，由厂商 SDK 打开串口并通过 {@link ScanCallBack} 回推数据；</li>
 *     <li>机型表是白名单：未覆盖的机型会在 {@link #open(CommonApiListener)} 里返回
 *         "该机型还没适配" 错误；</li>
 *     <li>机型匹配后播放提示音。</li>
 * </ul>
 */
class HelloScanner : ScannerDevice, ScanCallBack {

    /**
     * Keyed by the exact Build.MODEL value; each entry holds the serial device path and baud rate
     * passed to initSerial. A model absent here cannot be opened.
     */
    private val modelConfigs: Map<String, Pair<String, Int>> = mapOf(
        "TPS508" to Pair("/dev/ttyACM0", 115200),
        "TPS360" to Pair("/dev/ttyACM0", 115200),
        "TPS537" to Pair("/dev/ttyACM0", 115200),
        "F2" to Pair("/dev/ttyACM0", 115200),
        "D2" to Pair("/dev/ttyHSL0", 115200),
        "D2M" to Pair("/dev/ttyHSL0", 115200),
        "TPS980" to Pair("/dev/ttyS0", 115200),
        "TPS980P" to Pair("/dev/ttyS0", 115200),
        "TPS980B" to Pair("/dev/ttyS0", 115200),
        "TPS530" to Pair("/dev/ttyUSB0", 115200),
        "TPS580P" to Pair("/dev/ttyHSL0", 115200)
    )

    /* ---------------- 初始化 ---------------- */

    /**
     * 当前机型在白名单里时初始化串口并返回 {@code true}，否则返回 {@code false}。
     */
    private fun initForModel(): Boolean {
        // Matching is exact and case-sensitive. The return inside the inline forEach leaves
        // initForModel itself, so initSerial runs at most once per call.
        modelConfigs.keys.forEach { model ->
            if (model == Build.MODEL) {
                modelConfigs[model]?.let { (path, baudRate) ->
                    Logger.debug("Hello", "judgeModel == > $model")
                    Logger.debug("Hello", "path == > $path")
                    Logger.debug("Hello", "baud rate == > $baudRate")
                    ScanTool.GET.initSerial(ManagerApp.getInstance(), path, baudRate, this)
                    return true
                }
            }
        }
        return false
    }

    /* ---------------- ScanCallBack 回调 ---------------- */

    /**
     * 二维码字符串回调：过滤空串后记录日志并投递事件。
     */
    override fun onScanCallBack(data: String) {
        // Empty strings are dropped, so an empty scan posts no event.
        if (!TextUtils.isEmpty(data)) {
            Logger.debug("Hello", "回调数据 == > $data")
            AppLogger.instance().log("天波扫码器扫到：$data")
            val event = InputEvent()
            event.setType(0)
            event.setData(data)
            BusProvider.getInstance().post(event)
        }
    }

    /**
     * 原始字节回调，交给 {@link ScanDataHandler} 处理。
     */
    override fun onScanCallBack(data: ByteArray?) {
        ScanDataHandler.handle(this, data)
    }

    /**
     * ScanTool 初始化结果回调，失败时发 Toast 提示。
     */
    override fun onInitScan(isSuccess: Boolean) {
        val result = if (isSuccess) "初始化成功" else "初始化失败"
        AppLogger.instance().log("TelpoScan 天波扫码器:$result")
        if (!isSuccess) {
            BusProvider.getInstance().post(ToastEvent("天波扫码器：初始化失败"))
        }
    }

    /* ---------------- ScannerDevice 接口实现 ---------------- */

    override fun close() {
        ScanTool.GET.release()
    }

    override fun open(commonApiListener: CommonApiListener) {
        // Success is not reported to the listener here; the result of the serial setup arrives
        // later in onInitScan.
        if (!initForModel()) {
            val msg = "该机型还没适配：${Build.MODEL}"
            AppLogger.instance().log(msg)
            commonApiListener.error(msg)
        } else {
            // 机型匹配后播放提示音
            ScanTool.GET.playSound(true)
        }
    }
}
