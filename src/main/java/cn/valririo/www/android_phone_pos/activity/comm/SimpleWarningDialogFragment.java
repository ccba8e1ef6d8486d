package cn.valririo.www.android_phone_pos.activity.comm;

/**
 * A warning with only a message and its two buttons, no title.
 */
public class SimpleWarningDialogFragment extends WarningDialogFragment {

    public static SimpleWarningDialogFragment newInstance(String message) {
        return withArguments(new SimpleWarningDialogFragment(), null, message);
    }
}
