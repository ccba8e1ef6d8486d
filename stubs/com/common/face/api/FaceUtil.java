package com.common.face.api;

/**
 * Stand-in for the TPS970 face-terminal SDK's FaceUtil (native, not served). There is no face
 * terminal here: every relay, GPIO, LED, Wiegand, RS485 and input call answers -1 (no such
 * device).
 */
public class FaceUtil {

    public static int RelaysSet(int index, int state) {
        return -1;
    }

    public static int GPIOSet(String name, int state) {
        return -1;
    }

    public static int LedSet(String ledName, int state) {
        return -1;
    }

    public static int WiegandSetBitLength(int bits) {
        return -1;
    }

    public static int WiegandSend(long value) {
        return -1;
    }

    public static int RS485SetMode(int mode) {
        return -1;
    }

    public static int ExtInputGetState(String name) {
        return -1;
    }
}
