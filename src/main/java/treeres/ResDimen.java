package treeres;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * ListTreeAdapter's indent per tree level.
 */
public class ResDimen {
    public static final int arrow_size = R.dimen.arrow_size;
}
