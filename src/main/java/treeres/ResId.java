package treeres;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * The views of ListTreeAdapter's row container.
 */
public class ResId {
    public static final int listtree_arrowIcon = R.id.listtree_arrowIcon;
    public static final int listtree_head_space = R.id.listtree_head_space;
}
