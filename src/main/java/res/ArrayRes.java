package res;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/** Ids of the app's array resources that the code names through this class. */
public class ArrayRes {

    public static final int printer_speeds = R.array.printer_speeds;
    public static final int baudrate_values = R.array.baudrate_values;
}
