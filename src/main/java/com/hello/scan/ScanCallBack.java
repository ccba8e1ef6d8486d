/*
 * Callback for scan results as text or raw bytes, and for initialisation outcome.
 */
package com.hello.scan;

public  interface ScanCallBack {
    void onScanCallBack(String scanData);

    void onScanCallBack(byte[] b);

    void onInitScan(boolean isSuccess);
}
