package cn.valririo.www.android_phone_pos.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.valririo.www.app.ManagerApp;

/**
 * Base of the app's dialogs: shows itself in a fragment or an activity, and reports the
 * cashier's answer to whichever of the callback kinds the caller set (confirm, cancel, back,
 * dismiss). Subclasses call confirm(data) and cancel() from their buttons.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /** Confirm, cancel (button or back) and every close of the dialog. */
    public interface Callback {
        void onCancel();

        void onConfirm(Intent data);

        void onDismiss();
    }

    /** Confirm and cancel without data; onResult for dialogs that hand data back. */
    public interface DialogCallback {
        void onCancel();

        void onConfirm();

        void onResult(Intent data);
    }

    /** The negative button, the back key and the positive button with its data. */
    public interface ActionCallback {
        void onNegative();

        void onBack();

        void onPositive(Intent data);
    }

    /**
     * One listener for every dialog kind; each only overrides what its dialog reports. A dialog
     * with this listener stays open on confirm: the listener closes it when its work is done.
     */
    public interface OnDialogListener {
        default void onCancel() {
        }

        default void onClose() {
        }

        default void onConfirm(Intent data) {
        }

        default void onBack() {
        }

        default void onForceCheckout(Intent data) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialogs draw their own title
        setStyle(STYLE_NO_TITLE, 0);
    }

    protected Callback callback;
    protected DialogCallback dialogCallback;
    protected ActionCallback actionCallback;
    protected OnDialogListener listener;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setDialogCallback(DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    public void setListener(OnDialogListener listener) {
        this.listener = listener;
    }

    /** Shows the dialog over fragment's screen; allowed after the state was saved. */
    public void showIn(Fragment fragment) {
        addTo(fragment.getChildFragmentManager());
    }

    /** Same as showIn. */
    public void showDialog(Fragment fragment) {
        showIn(fragment);
    }

    public void show(FragmentActivity activity) {
        addTo(activity.getSupportFragmentManager());
    }

    private void addTo(FragmentManager manager) {
        manager.beginTransaction().add(this, getClass().getSimpleName()).commitAllowingStateLoss();
    }

    /** The positive answer: closes the dialog unless a listener keeps it, then reports data. */
    protected void confirm(Intent data) {
        if (listener == null) {
            dismissAllowingStateLoss();
        }
        if (callback != null) {
            callback.onConfirm(data);
        }
        if (dialogCallback != null) {
            dialogCallback.onConfirm();
        }
        if (actionCallback != null) {
            actionCallback.onPositive(data);
        }
        if (listener != null) {
            listener.onConfirm(data);
        }
    }

    /** The negative button: closes the dialog and reports the cancel. */
    protected void cancel() {
        dismissAllowingStateLoss();
        if (callback != null) {
            callback.onCancel();
        }
        if (dialogCallback != null) {
            dialogCallback.onCancel();
        }
        if (actionCallback != null) {
            actionCallback.onNegative();
        }
        if (listener != null) {
            listener.onCancel();
        }
    }

    /** The back key or a touch outside, when the dialog is cancelable. */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (callback != null) {
            callback.onCancel();
        }
        if (dialogCallback != null) {
            dialogCallback.onCancel();
        }
        if (actionCallback != null) {
            actionCallback.onBack();
        }
        if (listener != null) {
            listener.onBack();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            callback.onDismiss();
        }
    }

    public void showToast(int resId) {
        Toast.makeText(ManagerApp.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public void showToastMessage(String msg) {
        Toast.makeText(ManagerApp.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
