package app.scandata

import com.hello.scan.ScanCallBack

/**
 * Turns a scan the Telpo scanner hands over as raw bytes into its text (UTF-8, as the scanner
 * sends it) and gives it to the callback's string path. Nothing read, nothing passed on.
 */
object ScanDataHandler {

    fun handle(callback: ScanCallBack, data: ByteArray?) {
        if (data == null || data.isEmpty()) {
            return
        }
        callback.onScanCallBack(String(data, Charsets.UTF_8))
    }
}
