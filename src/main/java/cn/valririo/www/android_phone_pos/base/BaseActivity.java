package cn.valririo.www.android_phone_pos.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import cn.valririo.www.android_phone_pos.activity.comm.LoadingDialog;
import cn.valririo.www.android_phone_pos.activity.comm.WarningDialogFragment;
import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * Base of the app's screens. It wires the layout's title bar (left_ll or back_iv to
 * onTitleLeftClick, right_btn to onTitleRightClick) whenever the content is set, shows overlay
 * fragments on the back stack so back closes them, forwards key presses to the fragment on top,
 * and shows toasts, warnings and one loading dialog.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Window flags added in onCreate: the screen stays on, as an unattended gate needs. A
     * subclass sets its own value in an instance initializer (0 for none).
     */
    protected int pendingFlags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

    /** True when the activity is re-created from saved state; set before subclasses' onCreate goes on. */
    protected boolean restored;

    protected BaseActivity activity = this;

    /** Log and request tag: the class name. */
    protected String TAG = getClass().getSimpleName();

    /** Set by a subclass once its views are ready. */
    protected boolean pageReady;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        restored = savedInstanceState != null;
        super.onCreate(savedInstanceState);
        if (pendingFlags != 0) {
            getWindow().addFlags(pendingFlags);
        }
    }

    public String getTag() {
        return TAG;
    }

    /** Runs each time setContentView has set a layout. */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        initTitleBar();
    }

    /** Points the title bar's left and right views at onTitleLeftClick and onTitleRightClick. */
    protected void initTitleBar() {
        View.OnClickListener left = this::onTitleLeftClick;
        for (int id : new int[]{R.id.left_ll, R.id.back_iv}) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(left);
            }
        }
        View right = findViewById(R.id.right_btn);
        if (right != null) {
            right.setOnClickListener(this::onTitleRightClick);
        }
    }

    /** The common view setup after setContentView: the title bar. */
    protected void initViews() {
        initTitleBar();
    }

    /** Title back; v is null when called from code. Closes the screen. */
    public void onTitleLeftClick(View v) {
        finish();
    }

    /** Title right action; the base has none. */
    public void onTitleRightClick(View v) {
    }

    /** Shows fragment over the whole screen, on the back stack, so back closes it. */
    public void showFragment(Fragment fragment) {
        showFragment(fragment, false);
    }

    /** As showFragment(fragment), fading the overlay in and out when animate is true. */
    public void showFragment(Fragment fragment, boolean animate) {
        String name = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animate) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.fade_out);
        }
        transaction.add(android.R.id.content, fragment, name)
                .addToBackStack(name)
                .commitAllowingStateLoss();
    }

    /** Adds fragment into the container view, on the back stack when addToBackStack. */
    public void addFragment(Fragment fragment, int containerId, boolean addToBackStack) {
        String name = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, name);
        if (addToBackStack) {
            transaction.addToBackStack(name);
        }
        transaction.commitAllowingStateLoss();
    }

    /** The visible BaseFragment added last, which gets key presses first. */
    private BaseFragment getTopFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof BaseFragment && fragment.isVisible()) {
                return (BaseFragment) fragment;
            }
        }
        return null;
    }

    /** A key press goes to the top fragment first; the screen sees it if the fragment does not consume it. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            BaseFragment top = getTopFragment();
            if (top != null && top.onKeyDown(event.getKeyCode(), event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showToastRes(int resId) {
        showToast(resId);
    }

    public void showToastMessage(String msg) {
        showToast(msg);
    }

    public void showToastText(String msg) {
        showToast(msg);
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

    /** A warning the user closes with its confirm button. */
    public void showWarning(String msg) {
        WarningDialogFragment dialog = WarningDialogFragment.newInstance(msg);
        dialog.setOnlyConfirm(true);
        dialog.show(this);
    }

    public void showLoading() {
        showLoading(getString(R.string.loading));
    }

    /** Shows the loading dialog with msg, or changes the text of the one already shown. */
    public void showLoading(String msg) {
        if (loadingDialog != null) {
            loadingDialog.setMessage(msg);
            return;
        }
        loadingDialog = LoadingDialog.newInstance(TAG + "-loading", msg);
        loadingDialog.show(this);
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    /** The same dialog as showLoading, so dismissLoading closes it too. */
    public void showProgress(String msg) {
        showLoading(msg);
    }

    public void showProgressMessage(String msg) {
        showLoading(msg);
    }

    public void dismissProgress() {
        dismissLoading();
    }

    /** Hides the status and navigation bars; a swipe shows them for a moment. */
    public void hideSystemBars() {
        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        controller.setSystemBarsBehavior(
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }

    /** Dims (alpha below 1) or restores the window behind a popup. */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    // Subclasses call one of these from onResume, each under its own name; the base keeps
    // nothing that needs refreshing.
    protected void onRefresh() {
    }

    protected void refreshView() {
    }

    protected void refreshData() {
    }

    protected void refreshOnResume() {
    }

    protected void refreshUi() {
    }

    /** Not finishing and not destroyed. */
    public boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }

    public void closeActivity() {
        finish();
    }

    /**
     * Starts the app again in a new process, so native libraries installed meanwhile (the face
     * model) are loaded.
     */
    public void restartApp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finishAffinity();
        Process.killProcess(Process.myPid());
    }
}
