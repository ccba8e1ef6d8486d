package com.telpo.tps550.api.serial;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Telpo SDK's serial port (JNI, not served): android_serialport_api.SerialPort
 * opened by path, with the SDK's short names a() for the input and b() for the output stream.
 */
public class Serial extends android_serialport_api.SerialPort {

    public Serial(String path, int baudrate, int flags) throws SecurityException, IOException {
        super(new File(path), baudrate, flags);
    }

    public InputStream a() {
        return getInputStream();
    }

    public OutputStream b() {
        return getOutputStream();
    }
}
