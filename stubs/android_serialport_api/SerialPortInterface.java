package android_serialport_api;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the android-serialport-api library's port type (a JNI library, not served): the
 * streams of an open serial port and its close.
 */
public interface SerialPortInterface {
    InputStream getInputStream();

    OutputStream getOutputStream();

    void close();
}
