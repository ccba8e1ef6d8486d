/*
 * Declares a scanner device's callback, stop, sound-toggle and raw byte-sending operations.
 */
package scan;

import com.hello.scan.ScanCallBack;

public interface ScanDevice {

    void setCallback(ScanCallBack callback);

    void stop();

    void playSound(boolean enable);

    void sendData(byte[] data);
}
