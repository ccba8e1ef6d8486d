/*
 * Declares what a scanner tool offers: opening a serial port at a baud rate with or without a
 * ScanCallBack, swapping the callback, playing a sound, pausing and resuming reception, sending
 * bytes, and releasing.
 */
package com.hello.scan;

import android.content.Context;

public interface IScanTool {
    void initSerial(Context ctx, final String port, final int baudrate);

    void initSerial(Context ctx, final String port, final int baudrate, ScanCallBack callBack);

    void setScanCallBack(ScanCallBack callBack);

    void playSound(boolean isSuccessSound);

    void pauseReceiveData() throws Exception;

    void resumeReceiveData() throws Exception;

    void sendData(byte[] buffer);

    void release();
}
