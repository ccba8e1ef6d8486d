package cn.valririo.www.android_phone_pos.activity.comm;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * Tells the user the network is unavailable; closed with its confirm button.
 */
public class NetWarningDialogFragment extends WarningDialogFragment {

    public static NetWarningDialogFragment newInstance() {
        NetWarningDialogFragment fragment = withArguments(new NetWarningDialogFragment(),
                text(R.string.warning), text(R.string.net_unavailable_warning));
        fragment.setOnlyConfirm(true);
        return fragment;
    }
}
