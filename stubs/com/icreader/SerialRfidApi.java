package com.icreader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import android_serialport_api.SerialPort;

/**
 * Stand-in for the HPT-P8 IC card reader's JNI library (not served): initDevice opens the
 * reader's serial node through the serial stand-in and returns a handle (0 or less: failed);
 * readerCardUid takes the bytes that have arrived on the port as the card's UID (1, a card) or
 * reports no card (-1); close closes the port (1) or reports an unknown handle (-1).
 */
public class SerialRfidApi {

    private static final Map<Integer, SerialPort> PORTS = new HashMap<>();
    private static int nextFd = 1;

    public static synchronized int initDevice(String path) {
        try {
            SerialPort port = new SerialPort(new File(path), 115200, 0);
            int fd = nextFd++;
            PORTS.put(fd, port);
            return fd;
        } catch (IOException | SecurityException e) {
            return -1;
        }
    }

    public static int readerCardUid(int fd, byte[] uid, int mode) {
        SerialPort port;
        synchronized (SerialRfidApi.class) {
            port = PORTS.get(fd);
        }
        if (port == null) {
            return -1;
        }
        try {
            if (port.getInputStream().available() == 0) {
                return -1;
            }
            int size = port.getInputStream().read(uid);
            return size > 0 ? 1 : -1;
        } catch (IOException e) {
            return -1;
        }
    }

    public static synchronized int close(int fd) {
        SerialPort port = PORTS.remove(fd);
        if (port == null) {
            return -1;
        }
        port.close();
        return 1;
    }
}
