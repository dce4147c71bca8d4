package com.ixvoro.weiyang.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvoro.weiyang.R;

/**
 * 输入对话框：a title, one text field, 取消 and 确定. Cancel only closes; the 确定 listener decides
 * whether to close. An empty title hides the title line.
 */
public class SettingDialog extends Dialog {
    private EditText msgEditText;
    private TextView okTextView;

    public SettingDialog(Context context, String title) {
        super(context, R.style.dialogDim);
        // The views exist from construction, so callers can prefill them before show().
        View view = LayoutInflater.from(context).inflate(R.layout.setting_dialog, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        TextView titleTextView = (TextView) view.findViewById(R.id.setting_title);
        if (TextUtils.isEmpty(title)) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setText(title);
        }
        msgEditText = (EditText) view.findViewById(R.id.setting_msg);
        okTextView = (TextView) view.findViewById(R.id.setting_ok);
        view.findViewById(R.id.setting_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public EditText getMsgView() {
        return msgEditText;
    }

    public void setMsg(String msg) {
        msgEditText.setText(msg);
        msgEditText.setSelection(msgEditText.getText().length());
    }

    /**
     * 输入内容，去掉首尾空格
     */
    public String getMsg() {
        return msgEditText.getText().toString().trim();
    }

    public void setPositiveListnner(View.OnClickListener listener) {
        okTextView.setOnClickListener(listener);
    }
}
