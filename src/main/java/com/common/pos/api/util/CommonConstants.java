/*
 * Holds integer and string codes in nested classes, one per kind of device setting or value. Most
 * option codes sit in one shared 200000xx range, so a bare number does not say which group it
 * belongs to. A few numbers appear in more than one group. LED types, colors, sensor indexes, GPIO
 * numbers, money box, wallet and key values use small ranges of their own.
 */
package com.common.pos.api.util;

public interface CommonConstants {

    /**
     * WG_SPECIAL has the same value as RSTTLType.TTL_1, so code that mixes both groups in one
     * switch cannot tell them apart.
     */
    class WiegandType {
        public static final int WG_26 = 20000000;
        public static final int WG_34 = 20000001;
        public static final int WG_SPECIAL = 20000020;
    }

    /**
     * INPUT equals RSTTLType.TTL_2 (20000021), which creates the same overlap as
     * WiegandType.WG_SPECIAL does.
     */
    class WiegandDirection{
        public static final int INPUT= 20000021;
        public static final int OUTPUT= 20000022;
    }

    /**
     * Sensor types are consecutive indexes from 0 to 13, not codes in the 200000xx range.
     */
    class SensorType {
        public static final int INFRARED_SENSOR = 0;
        public static final int TAMPER_SENSOR = 1;
        public static final int PHYSICALKEY_SENSOR = 2;
        public static final int MAGNETICSENSITIVECIRCUIT_SENSOR = 3;
        public static final int LIGHT_SENSOR = 4;
        public static final int SUMP_TAMPER_SENSOR = 5;
        public static final int WAVE_SENSOR = 6;
        public static final int DOOR_SENSOR= 7;
        public static final int DOOR_LOCK_SENSOR=8 ;
        public static final int MAGNETICINDUCTIONCIRCUIT_SENSOR_1=9 ;
        public static final int MAGNETICINDUCTIONCIRCUIT_SENSOR_2=10 ;
        public static final int RGBCAMERA_TEMPERATURESENSOR=11;
        public static final int RIGHTCAMERA_TEMPERATURESENSOR=12;
        public static final int LEFTCAMERA_TEMPERATURESENSOR=13;
    }

    /**
     * The values are grouped by hundreds: 1001xx for color LEDs, 1002xx for fill lights, 1003xx
     * for IR and laser, 1004xx for power and signal. LedConstants.Type repeats all fifteen.
     */
    class LedType {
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
    }

    /**
     * The values are not in declaration order: BLUE_LED is 4 and YELLOW_LED is 5.
     */
    class LedColor {
        public static final int WHITE_LED = 1;
        public static final int RED_LED = 2;
        public static final int GREEN_LED = 3;
        public static final int YELLOW_LED = 5;
        public static final int BLUE_LED = 4;
        public static final int ORANGE_LED = 6;
    }

    class InputStatus{
        public static final int SWITCH_OPEN_INPUT1= 20000003;
        public static final int SWITCH_OPEN_INPUT2= 20000004;
    }

    class InputType{
        public static final String DOOR_INPUT= "door_input";
        public static final String WIEGAND_INPUT= "wiegand_input";
    }

    /**
     * These are plain numbers passed as given, not part of the 200000xx code series.
     */
    class GPIOType{
        public static final int GPIO1= 41;
        public static final int GPIO2= 144;
        public static final int GPIO3= 145;
        public static final int GPIO4= 152;
    }

    class GPIODirection{
        public static final int INPUT= 20000005;
        public static final int OUTPUT= 20000006;
    }

    class GPIOLevel{
        public static final int LOW_LEVEL= 20000007;
        public static final int HIGH_LEVEL= 20000008;
    }

    class RS232Type{
        public static final int RS232_1= 20000009;
        public static final int RS232_2= 20000010;
    }

    class RS485Type{
        public static final int RS485_1= 20000011;
        public static final int RS485_2= 20000012;
    }

    class RSMode{
        public static final int SEND_MODE= 20000013;
        public static final int RECV_MODE= 20000014;
    }

    /**
     * The relay codes here follow the shared range, while RelayUtils takes plain indexes starting
     * at 1.
     */
    class RelayType{
        public static final int RELAY_1= 20000015;
        public static final int RELAY_2= 20000016;
        public static final int RELAY_3= 20000017;
    }

    class RSTTLType{
        public static final int TTL_1= 20000020;
        public static final int TTL_2= 20000021;
    }

    /**
     * ReaderType and ConnectType both use 20000018 and 20000019, so either class can be used
     * wherever these codes are compared.
     */
    class ReaderType{
        public static final int USB= 20000018;
        public static final int SERIAL= 20000019;
    }

    class ConnectType{
        public static final int USB= 20000018;
        public static final int SERIAL= 20000019;
    }

    /**
     * The money box numbers start at 1, and the wallet operations use 1 for ADD and 2 for SUB.
     */
    class MoneyBoxType{
        public static final int MoneyBox_1= 1;
        public static final int MoneyBox_2= 2;
        public static final int MoneyBox_3= 3;
    }

    class WalletOperate{
        public static final int ADD= 1;
        public static final int SUB= 2;
    }

    class CardType{
        public static final String MifareClassic= "M1";
        public static final String CPU= "CPU";
    }

    /**
     * KEYA is 0 and KEYB is 1, which differs from the 1-based numbering of the classes above.
     */
    class PasswordType{
        public static final int KEYA= 0;
        public static final int KEYB= 1;
    }

}
