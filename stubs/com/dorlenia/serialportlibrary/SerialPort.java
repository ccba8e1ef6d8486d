package com.dorlenia.serialportlibrary;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the Dorlenia serial library's SerialPort (JNI, not served): the same port as
 * android_serialport_api.SerialPort under the Dorlenia package name.
 */
public class SerialPort extends android_serialport_api.SerialPort {

    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        super(device, baudrate, flags);
    }
}
