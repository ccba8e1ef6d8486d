package com.common.pos.api.util;

import android.os.Build;
import android.os.SystemProperties;

/**
 * PosUtil's helpers: the board's internal model, system properties, the Wiegand 48 frame, the
 * board's serial port lists and hex conversion.
 */
public class Utils {

    /**
     * The vendor's internal model code (e.g. "TPS980P", "F10"), from ro.internal.model, else
     * Build.MODEL; never null.
     */
    public static String getInternalModel() {
        String model = getProperty("ro.internal.model", "");
        if (model.isEmpty()) {
            model = Build.MODEL == null ? "" : Build.MODEL;
        }
        return model;
    }

    public static String getProperty(String key, String defaultValue) {
        return SystemProperties.get(key, defaultValue);
    }

    public static void setProperty(String key, String value) {
        SystemProperties.set(key, value);
    }

    /**
     * The 48 bits of a Wiegand 48 frame for a card number given in binary: an even parity bit over
     * the first 23 data bits, 46 data bits (the number's low 46 bits, zero-padded on the left), and
     * an odd parity bit over the last 23.
     */
    public static String spliceSpecialWG48(String cardNumBin) {
        StringBuilder data = new StringBuilder(cardNumBin);
        while (data.length() < 46) {
            data.insert(0, '0');
        }
        String bits = data.substring(data.length() - 46);
        int firstOnes = 0;
        int lastOnes = 0;
        for (int i = 0; i < 46; i++) {
            if (bits.charAt(i) == '1') {
                if (i < 23) {
                    firstOnes++;
                } else {
                    lastOnes++;
                }
            }
        }
        return (firstOnes % 2 == 0 ? "0" : "1") + bits + (lastOnes % 2 == 0 ? "1" : "0");
    }

    /**
     * The board's RS232 ports, comma-separated (persist.rs232.ports), or "" when not set.
     */
    public static String getAllRS232SerialPort() {
        return getProperty("persist.rs232.ports", "");
    }

    /**
     * The board's RS485 ports, comma-separated (persist.rs485.ports), or "" when not set.
     */
    public static String getAllRS485SerialPort() {
        return getProperty("persist.rs485.ports", "");
    }

    /**
     * "53353541" gives {0x53, 0x35, 0x35, 0x41}.
     */
    public static byte[] toBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Two uppercase hex digits per byte.
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
