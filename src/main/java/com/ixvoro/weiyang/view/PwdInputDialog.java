/*
 * Collects a six-digit payment password in a dialog: a hidden EditText takes the keystrokes, and a
 * row of box TextViews mirrors how many digits have been typed. Callers get an instance from
 * newInstance and open it with show(PwdWatcher), which stores the watcher, clears earlier input
 * and focuses the field. After each edit the text watcher redraws the boxes, and at the sixth
 * character it dismisses the dialog and hands the text to the stored watcher. That watcher field
 * is the only state that show and the text callback share.
 */
package com.ixvoro.weiyang.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.R;

/**
 * 支付密码输入框：six boxes over a hidden number field. Once the sixth digit is typed the dialog
 * closes and the watcher gets the password.
 */
public class PwdInputDialog extends AllDialog {
    /**
     * Must match the number of TextView children in pwd_boxes, because afterTextChanged reads
     * exactly this many children and casts each one to TextView.
     */
    private static final int PWD_LENGTH = 6;
    private EditText pwdEdit;
    private LinearLayout boxes;
    private PwdWatcher pwdWatcher;

    public static PwdInputDialog newInstance(Context context) {
        return new PwdInputDialog(context);
    }

    private PwdInputDialog(Context context) {
        super(context, LayoutInflater.from(context).inflate(R.layout.pwdinput_dialog, null), null);
        // Opens the keyboard together with the dialog.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        pwdEdit = (EditText) findViewById(R.id.pwd_edit);
        boxes = (LinearLayout) findViewById(R.id.pwd_boxes);
        findViewById(R.id.pwd_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // One dot per typed digit.
                for (int i = 0; i < PWD_LENGTH; i++) {
                    ((TextView) boxes.getChildAt(i)).setText(i < s.length() ? "●" : "");
                }
                // The check is for equality, so the callback fires once, as the length reaches
                // six.
                if (s.length() == PWD_LENGTH) {
                    // The dialog is dismissed before the watcher runs, so the watcher always finds
                    // it already closed.
                    dismiss();
                    if (pwdWatcher != null) {
                        pwdWatcher.onPwdComplete(s.toString());
                    }
                }
            }
        });
    }

    public void show(PwdWatcher pwdWatcher) {
        this.pwdWatcher = pwdWatcher;
        // Clearing the field also runs afterTextChanged, which empties every box left from an
        // earlier entry; the length is then 0, so no callback fires.
        pwdEdit.setText("");
        pwdEdit.requestFocus();
        show();
    }

    public interface PwdWatcher {
        void onPwdComplete(String pwd);
    }
}
