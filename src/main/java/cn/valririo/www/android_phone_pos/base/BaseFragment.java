package cn.valririo.www.android_phone_pos.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.squareup.otto.Subscribe;

import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Set;

import cn.valririo.www.android_phone_pos.activity.comm.LoadingDialog;
import cn.valririo.www.android_phone_pos.activity.comm.WarningDialogFragment;
import cn.valririo.www.android_phone_pos.telroDorSystem.R;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.otto.BusProvider;

/**
 * Base of the app's fragments. It keeps the inflated root view (rootView, also read and written
 * as fragmentView), registers a fragment that declares otto @Subscribe methods on the bus from
 * onCreate to onDestroy, hands a result to the ResultCallback of whoever opened it, and shows
 * toasts, warnings and a loading dialog.
 */
public abstract class BaseFragment extends Fragment {

    /** Receives the result an overlay fragment sets before it closes. */
    public interface ResultCallback {
        void onResult(int resultCode, Intent data);
    }

    /** The inflated root view; fragmentView is the same field. */
    protected View rootView;

    /** Log and request tag: the class name. */
    protected String tag = getClass().getSimpleName();

    protected String logTag = tag;

    /** Prefix of this instance's request and loading tags. */
    protected String tagPrefix = tag + "@" + Integer.toHexString(System.identityHashCode(this)) + "-";

    /** Tags of the requests whose bus replies this fragment still accepts. */
    protected final Set<String> requestTags = new LinkedHashSet<>();

    private ResultCallback resultCallback;
    private LoadingDialog loadingDialog;
    private boolean busRegistered;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasSubscribers()) {
            registerBus();
        }
    }

    @Override
    public void onDestroy() {
        if (busRegistered) {
            BusProvider.getInstance().unregister(this);
            busRegistered = false;
        }
        super.onDestroy();
    }

    /** Registers this fragment on the bus; a second call does nothing. */
    public void registerBus() {
        if (!busRegistered) {
            BusProvider.getInstance().register(this);
            busRegistered = true;
        }
    }

    /** Whether the fragment's class declares @Subscribe methods (otto reads no others). */
    private boolean hasSubscribers() {
        for (Method method : getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    public View getFragmentView() {
        return rootView;
    }

    public void setFragmentView(View view) {
        rootView = view;
    }

    /** The tag this fragment was added under, for results routed back to it. */
    public String getFragmentTag() {
        return getTag();
    }

    // Subclasses call one of these five once rootView is set, each under its own name. The base
    // adds nothing to the new view: bus registration already happened in onCreate.
    protected void initViews() {
    }

    protected void initRootView() {
    }

    protected void onRootViewCreated() {
    }

    protected void setupRootView() {
    }

    protected void onRootViewInflated() {
    }

    /** Added, not being removed, its activity alive and its view present. */
    public boolean isActive() {
        FragmentActivity activity = getActivity();
        return isAdded() && !isRemoving() && !isDetached() && activity != null
                && !activity.isFinishing() && getView() != null;
    }

    public boolean isFragmentReady() {
        return isActive();
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /** Hands the result to the ResultCallback set by whoever opened this fragment. */
    public void setResult(int resultCode, Intent data) {
        if (resultCallback != null) {
            resultCallback.onResult(resultCode, data);
        }
    }

    /** A key press the host activity forwards while this fragment is on top; true consumes it. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void addRequestTag(String requestTag) {
        requestTags.add(requestTag);
    }

    /** Marks a request as pending: its reply will be accepted. */
    public void showTag(String requestTag) {
        addRequestTag(requestTag);
    }

    public void showToast(int resId) {
        showMessage(ManagerApp.getAppContext().getString(resId));
    }

    public void showToast(String msg) {
        showMessage(msg);
    }

    public void showToastMessage(String msg) {
        showMessage(msg);
    }

    public void showMessage(String msg) {
        showMessage(msg, Toast.LENGTH_SHORT);
    }

    /** duration: Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    public void showMessage(String msg, int duration) {
        // The application context, so a toast still shows after the fragment has left
        Toast.makeText(ManagerApp.getAppContext(), msg, duration).show();
    }

    /** A warning the cashier closes with its confirm button. */
    public void showWarning(String msg) {
        WarningDialogFragment dialog = WarningDialogFragment.newInstance(msg);
        dialog.setOnlyConfirm(true);
        dialog.showIn(this);
    }

    public void showLoading() {
        showLoading(R.string.loading);
    }

    /** Shows the loading dialog with a message; a second call replaces it. */
    public void showLoading(int msgResId) {
        dismissLoading();
        loadingDialog = LoadingDialog.newInstance(tagPrefix + "loading", getString(msgResId));
        loadingDialog.showIn(this);
    }

    public void showLoadingDialog(int msgResId) {
        showLoading(msgResId);
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    public void hideLoading() {
        dismissLoading();
    }

    public void dismissLoadingDialog() {
        dismissLoading();
    }
}
