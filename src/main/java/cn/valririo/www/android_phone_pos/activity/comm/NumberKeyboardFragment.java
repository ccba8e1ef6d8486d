package cn.valririo.www.android_phone_pos.activity.comm;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;

/**
 * An on-screen number keyboard typing into a bound EditText: digit keys insert at the cursor,
 * the delete key removes the character before it, and the action key (confirm in mode 0,
 * close in mode 1) hands the text to the listener.
 */
public class NumberKeyboardFragment extends Fragment {

    public interface OnKeyboardActionListener {
        void onKeyboardAction(String text);
    }

    public static final int MODE_CONFIRM = 0;
    public static final int MODE_CLOSE = 1;

    private int mode = MODE_CONFIRM;
    private OnKeyboardActionListener listener;
    private EditText editText;
    private TextView actionKey;

    public void setMode(int mode) {
        this.mode = mode;
        showMode();
    }

    public void setOnKeyboardActionListener(OnKeyboardActionListener listener) {
        this.listener = listener;
    }

    /** The field the keys type into; may be bound before the keyboard is shown. */
    public void bindEditText(EditText editText) {
        this.editText = editText;
    }

    /** Clears the bound field. */
    public void reset() {
        if (editText != null) {
            editText.setText("");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_number_keyboard, container, false);
        bindKeys(view);
        actionKey = view.findViewById(R.id.key_action);
        actionKey.setOnClickListener(v -> {
            if (listener != null) {
                listener.onKeyboardAction(editText == null ? "" : editText.getText().toString());
            }
        });
        view.findViewById(R.id.key_del).setOnClickListener(v -> delete());
        showMode();
        return view;
    }

    /** Every view tagged with a character is a key typing that character. */
    private void bindKeys(View view) {
        if (view.getTag() instanceof String) {
            String key = (String) view.getTag();
            view.setOnClickListener(v -> type(key));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindKeys(group.getChildAt(i));
            }
        }
    }

    private void showMode() {
        if (actionKey != null) {
            actionKey.setText(mode == MODE_CLOSE ? R.string.close : R.string.confirm);
        }
    }

    private void type(String key) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        text.replace(Math.min(start, end), Math.max(start, end), key);
    }

    private void delete() {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            text.delete(start - 1, start);
        }
    }
}
