/*
 * One layout id from the app's R, held as a static constant.
 */
package treeres;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * ListTreeAdapter's row container.
 */
public class ResLayout {
    public static final int row_container_layout = R.layout.row_container_layout;
}
