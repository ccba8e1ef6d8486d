/*
 * All dialog state lives in the arguments bundle. The factories put the title and message, and the
 * setters add button texts and the confirm-only flag, so the setters must follow a factory and
 * come before the view is built. onCreateView reads the bundle once to fill the layout. It keeps
 * the progress view and both buttons for setBusy. The buttons call BaseDialogFragment's cancel and
 * confirm(null).
 */
package cn.valririo.www.android_phone_pos.activity.comm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.valririo.www.android_phone_pos.base.BaseDialogFragment;
import cn.valririo.www.android_phone_pos.telroDorSystem.R;
import cn.valririo.www.app.ManagerApp;

/**
 * A warning with a title, a message and a confirm and a cancel button (only confirm after
 * setOnlyConfirm(true)). The buttons report through the callback set on BaseDialogFragment;
 * showProgress keeps the dialog open and busy while a listener works.
 */
public class WarningDialogFragment extends BaseDialogFragment {

    /**
     * Keeping these values in the arguments means they are restored with the fragment when it is
     * recreated.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_NEGATIVE = "negativeText";
    private static final String ARG_POSITIVE = "positiveText";
    private static final String ARG_ONLY_CONFIRM = "onlyConfirm";

    private View progressView;
    private View negativeButton;
    private View positiveButton;

    /**
     * This overload always uses the generic warning string as the title.
     */
    public static WarningDialogFragment newInstance(String message) {
        return withArguments(new WarningDialogFragment(), text(R.string.warning), message);
    }

    public static WarningDialogFragment newInstance(int messageRes) {
        return newInstance(text(messageRes));
    }

    public static WarningDialogFragment newInstance(int titleRes, int messageRes) {
        return withArguments(new WarningDialogFragment(), text(titleRes), text(messageRes));
    }

    /**
     * Subclasses pass their own instance here and get it back typed. A null title hides the title
     * view, which SimpleWarningDialogFragment relies on.
     */
    static <T extends WarningDialogFragment> T withArguments(T fragment, String title,
            String message) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Texts are resolved through the application context because the static factories run before
     * the fragment has a context.
     */
    static String text(int resId) {
        return ManagerApp.getAppContext().getString(resId);
    }

    /**
     * requireArguments throws IllegalStateException when no arguments are set, so these setters
     * work only on instances built by the factories. Calls made after the view exists show only
     * when the view is rebuilt.
     */
    public void setNegativeText(String text) {
        requireArguments().putString(ARG_NEGATIVE, text);
    }

    public void setPositiveText(String text) {
        requireArguments().putString(ARG_POSITIVE, text);
    }

    /** With true only the confirm button shows. */
    public void setOnlyConfirm(boolean onlyConfirm) {
        requireArguments().putBoolean(ARG_ONLY_CONFIRM, onlyConfirm);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_warning, container, false);
        Bundle args = requireArguments();
        TextView titleTv = view.findViewById(R.id.title_tv);
        String title = args.getString(ARG_TITLE);
        // A null title hides the view instead of showing an empty line.
        if (title == null) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(title);
        }
        ((TextView) view.findViewById(R.id.message_tv)).setText(args.getString(ARG_MESSAGE));
        progressView = view.findViewById(R.id.progress_pb);

        TextView negative = view.findViewById(R.id.negative_btn);
        TextView positive = view.findViewById(R.id.positive_btn);
        // Without a custom text, the layout's own button labels stay.
        if (args.getString(ARG_NEGATIVE) != null) {
            negative.setText(args.getString(ARG_NEGATIVE));
        }
        if (args.getString(ARG_POSITIVE) != null) {
            positive.setText(args.getString(ARG_POSITIVE));
        }
        // getBoolean defaults to false, so both buttons show unless setOnlyConfirm(true) was
        // called.
        if (args.getBoolean(ARG_ONLY_CONFIRM)) {
            negative.setVisibility(View.GONE);
        }
        negative.setOnClickListener(v -> cancel());
        positive.setOnClickListener(v -> confirm(null));
        negativeButton = negative;
        positiveButton = positive;
        return view;
    }

    /** Shows the busy indicator and disables the buttons until hideProgress. */
    public void showProgress() {
        setBusy(true);
    }

    public void hideProgress() {
        setBusy(false);
    }

    private void setBusy(boolean busy) {
        // Before onCreateView the views are null, so showProgress and hideProgress do nothing
        // until the dialog is shown.
        if (progressView == null) {
            return;
        }
        progressView.setVisibility(busy ? View.VISIBLE : View.GONE);
        // Both buttons are disabled so that neither can report again while the listener's work
        // runs.
        negativeButton.setEnabled(!busy);
        positiveButton.setEnabled(!busy);
    }
}
