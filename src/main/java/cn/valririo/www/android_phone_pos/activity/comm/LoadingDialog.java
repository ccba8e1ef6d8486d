package cn.valririo.www.android_phone_pos.activity.comm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import cn.valririo.www.android_phone_pos.base.BaseDialogFragment;
import cn.valririo.www.android_phone_pos.telroDorSystem.R;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.LoadingEvent;

/**
 * A busy dialog for one request tag. It follows the LoadingEvents posted with its tag: status 1
 * shows the message and closes a second later, status 2 shows the error with a close button,
 * status 5 only changes the text. The timed form offers a cancel button after some seconds
 * (posting actionCode 1) and later asks the cashier to decide (posting actionCode 5).
 */
public class LoadingDialog extends BaseDialogFragment {

    private static final String ARG_TAG = "tag";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_CANCEL_AFTER = "cancelAfter";
    private static final String ARG_ASK_AFTER = "askAfter";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView messageTv;
    private TextView actionBtn;
    private View progressView;

    public static LoadingDialog newInstance(String tag, String message) {
        LoadingDialog dialog = new LoadingDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TAG, tag);
        args.putString(ARG_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * After cancelAfterSeconds a cancel button appears; after askAfterSeconds the dialog asks
     * the screen (actionCode 5) to let the cashier decide.
     */
    public static LoadingDialog newTimedInstance(String tag, String message,
            int cancelAfterSeconds, int askAfterSeconds) {
        LoadingDialog dialog = newInstance(tag, message);
        dialog.requireArguments().putInt(ARG_CANCEL_AFTER, cancelAfterSeconds);
        dialog.requireArguments().putInt(ARG_ASK_AFTER, askAfterSeconds);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        BusProvider.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_loading, container, false);
        messageTv = view.findViewById(R.id.message_tv);
        actionBtn = view.findViewById(R.id.action_btn);
        progressView = view.findViewById(R.id.progress_pb);
        messageTv.setText(requireArguments().getString(ARG_MESSAGE));

        Bundle args = requireArguments();
        if (args.containsKey(ARG_CANCEL_AFTER)) {
            handler.postDelayed(() -> {
                actionBtn.setText(R.string.cancel);
                actionBtn.setOnClickListener(v -> postAction(1));
                actionBtn.setVisibility(View.VISIBLE);
            }, args.getInt(ARG_CANCEL_AFTER) * 1000L);
            handler.postDelayed(() -> postAction(5), args.getInt(ARG_ASK_AFTER) * 1000L);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    /** Changes the text shown. */
    public void setMessage(String message) {
        requireArguments().putString(ARG_MESSAGE, message);
        if (messageTv != null) {
            messageTv.setText(message);
        }
    }

    private void postAction(int actionCode) {
        LoadingEvent event = new LoadingEvent();
        event.setTag(requireArguments().getString(ARG_TAG));
        event.setActionCode(actionCode);
        BusProvider.getInstance().post(event);
    }

    @Subscribe
    public void onLoadingEvent(LoadingEvent event) {
        // The dialog's own action posts carry no status
        if (event.getStatus() == 0
                || !requireArguments().getString(ARG_TAG, "").equals(event.getTag())) {
            return;
        }
        setMessage(event.getMsg());
        if (event.getStatus() == 1) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(this::dismissAllowingStateLoss, 1000);
        } else if (event.getStatus() == 2) {
            handler.removeCallbacksAndMessages(null);
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
                actionBtn.setText(R.string.close);
                actionBtn.setOnClickListener(v -> dismissAllowingStateLoss());
                actionBtn.setVisibility(View.VISIBLE);
            }
        }
    }
}
