package com.dorlenia.serialportlibrary;

import java.util.List;

/**
 * Stand-in for the Dorlenia serial library's SerialPortFinder: the serial nodes that
 * android_serialport_api.SerialPortFinder finds, as an array of paths.
 */
public class SerialPortFinder extends android_serialport_api.SerialPortFinder {

    public String[] getAllDevicesPath() {
        List<String> paths = getAllAvailableDevices();
        return paths.toArray(new String[0]);
    }
}
