package cn.valririo.www.android_phone_pos.activity.comm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.dao.CashierDao;
import cn.valririo.www.android_phone_pos.base.BaseDialogFragment;
import cn.valririo.www.android_phone_pos.telroDorSystem.R;
import cn.valririo.www.vo.SdkCashier;

/**
 * Asks a supervisor to authorise what the cashier logged in may not do: the supervisor's job
 * number and password must match a stored cashier holding the permission authId. On a match the
 * dialog closes and the listener gets the supervisor; otherwise it says why and stays open.
 */
public class AuthDialogFragment extends BaseDialogFragment {

    /** Told when a supervisor has authorised. */
    public interface OnAuthPassListener {
        void onAuthPass(SdkCashier supervisor);
    }

    private static final String ARG_AUTH_ID = "authId";

    private OnAuthPassListener onAuthPassListener;

    public static AuthDialogFragment newInstance(long authId) {
        AuthDialogFragment fragment = new AuthDialogFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_AUTH_ID, authId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnAuthPassListener(OnAuthPassListener listener) {
        onAuthPassListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_auth, container, false);
        EditText jobNumberEt = view.findViewById(R.id.job_number_et);
        EditText passwordEt = view.findViewById(R.id.password_et);
        TextView messageTv = view.findViewById(R.id.message_tv);
        view.findViewById(R.id.negative_btn).setOnClickListener(v -> cancel());
        view.findViewById(R.id.positive_btn).setOnClickListener(v -> {
            SdkCashier supervisor = CashierDao.INSTANCE.findByJobNumber(jobNumberEt.getText().toString().trim());
            if (supervisor == null || !passwordEt.getText().toString().equals(supervisor.getPassword())) {
                messageTv.setText(R.string.auth_login_error);
            } else if (!supervisor.hasAuth(requireArguments().getLong(ARG_AUTH_ID))) {
                messageTv.setText(R.string.auth_no_permission);
            } else {
                dismissAllowingStateLoss();
                if (onAuthPassListener != null) {
                    onAuthPassListener.onAuthPass(supervisor);
                }
            }
        });
        return view;
    }
}
