/*
 * Two drawable ids copied from the app's R and held as static constants of this class.
 */
package treeres;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * ListTreeAdapter's arrow drawables.
 */
public class ResDrawable {
    public static final int ic_arrow_right_f16 = R.drawable.ic_arrow_right_f16;
    public static final int ic_arrow_down_f16 = R.drawable.ic_arrow_down_f16;
}
