/*
 * Holds LED type codes and LED color codes for use with LED calls.
 */
package com.common.pos.api.util;

public interface LedConstants {

    /**
     * The type codes repeat the fifteen values of CommonConstants.LedType and add COLOR_LED_6 to
     * COLOR_LED_13 (100106 to 100113), keeping the 1001xx group for color LEDs.
     */
    class Type {
        public static final int FILL_LIGHT_1 = 100201;
        public static final int FILL_LIGHT_2 = 100202;
        public static final int FILL_LIGHT_3 = 100203;
        public static final int FILL_LIGHT_4 = 100204;
        public static final int IR_LED_1 = 100301;
        public static final int IR_LED_2 = 100302;
        public static final int LASER_LED_1 = 100303;
        public static final int LASER_LED_2 = 100304;
        public static final int POWER_LED_1= 100401;
        public static final int SIGNAL_LED_1= 100411;
        public static final int COLOR_LED_1= 100101;
        public static final int COLOR_LED_2= 100102;
        public static final int COLOR_LED_3= 100103;
        public static final int COLOR_LED_4= 100104;
        public static final int COLOR_LED_5= 100105;
        public static final int COLOR_LED_6= 100106;
        public static final int COLOR_LED_7= 100107;
        public static final int COLOR_LED_8= 100108;
        public static final int COLOR_LED_9= 100109;
        public static final int COLOR_LED_10= 100110;
        public static final int COLOR_LED_11= 100111;
        public static final int COLOR_LED_12= 100112;
        public static final int COLOR_LED_13= 100113;
    }

    /**
     * The colors have the same values as CommonConstants.LedColor, including BLUE_LED at 4 and
     * YELLOW_LED at 5, so the two classes can be used interchangeably.
     */
    class Color {
        public static final int WHITE_LED = 1;
        public static final int RED_LED = 2;
        public static final int GREEN_LED = 3;
        public static final int YELLOW_LED = 5;
        public static final int BLUE_LED = 4;
        public static final int ORANGE_LED = 6;
    }


}
