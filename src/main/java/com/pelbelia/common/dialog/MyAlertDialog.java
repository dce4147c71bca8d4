/*
 * Shows a message dialog, built in the constructor, whose No button can be hidden. Button taps go
 * to the Onclick callback; without one, any tap simply dismisses the dialog.
 */
package com.pelbelia.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixvoro.weiyang.R;

/**
 * 提示框: 一段提示和 取消/确定 两个按钮, 按钮交给 Onclick (No/Yes), 由调用者决定是否关闭
 */
public class MyAlertDialog extends Dialog implements View.OnClickListener {

    private TextView mMsgView;
    private View mNoBtn;
    private View mLine;
    private Onclick mOnclick;

    public MyAlertDialog(Context context, String msg) {
        super(context);
        // 在构造时就设好内容, 这样 show 之前也能调 setNoBtnGone
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_my_alert);
        Window window = getWindow();
        // The window background is transparent so only the layout's own shape shows.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.dialogAnim);
        window.setGravity(Gravity.CENTER);
        mMsgView = (TextView) findViewById(R.id.alert_msg);
        mNoBtn = findViewById(R.id.alert_no);
        mLine = findViewById(R.id.alert_line);
        mMsgView.setText(msg);
        mNoBtn.setOnClickListener(this);
        findViewById(R.id.alert_yes).setOnClickListener(this);
    }

    /**
     * Once this is set, the dialog no longer closes itself; Yes or No must call dismiss.
     */
    public void setonclick(Onclick onclick) {
        mOnclick = onclick;
    }

    /**
     * 只留 确定 按钮
     */
    public void setNoBtnGone() {
        mNoBtn.setVisibility(View.GONE);
        // The divider is hidden too, so no stray line remains next to the single button.
        mLine.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (mOnclick == null) {
            dismiss();
            return;
        }
        // Any view other than alert_yes, i.e. alert_no, counts as No.
        if (v.getId() == R.id.alert_yes) {
            mOnclick.Yes();
        } else {
            mOnclick.No();
        }
    }

    public interface Onclick {
        void Yes();

        void No();
    }
}
