/*
 * Withdrawal dialog: the user enters an amount and taps the button, the amount is posted with the
 * user id to the balance cash-out endpoint, and on success a toast is shown, the notice listener
 * is told with an empty message and the dialog closes. Errors are left to the base response
 * handling and keep the dialog open.
 */
package com.ixvoro.weiyang.ui.weiyang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;

import java.util.List;
import java.util.Map;

/**
 * 提现dialog
 */
public class WithdrawalDialog extends Dialog {
    private Context mContext;
    private OnNoticeListener onNoticeListener;

    public WithdrawalDialog(Context context) {
        super(context, R.style.dialogDim);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdrawal_dialog);
        setCanceledOnTouchOutside(true);
        this.getWindow().setWindowAnimations(R.style.dialogAnim);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        initView();
    }

    /**
     * Set this before a withdrawal can succeed, as onSuccess calls the listener without a null
     * check.
     */
    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }

    private void initView() {
        // Captured by the click listener below, so it must stay effectively final.
        EditText moneyEditText = (EditText) findViewById(R.id.moneyEditText);
        findViewById(R.id.tixianButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness after trimming is checked, so input of spaces is rejected but any
                // other text, such as "abc", is sent as the amount.
                if (TextUtils.isEmpty(moneyEditText.getText().toString().trim())) {
                    Toast.makeText(mContext, "请输入金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                setData(moneyEditText.getText().toString().trim());
            }
        });
    }

    private void setData(String s) {
        Map<String, String> params = new ArrayMap<>();
        params.put("user_id", AppContext.getInstance().getAccount().getUid());
        params.put("money", s);
        ApiDataRepository.getInstance().cashBalance(params, new ApiNetResponse<List<String>>(null) {
            @Override
            public void onSuccess(List<String> data) {
                Toast.makeText(mContext, "提现成功", Toast.LENGTH_SHORT).show();
                onNoticeListener.setNoticeListener(0, 0, "");
                dismiss();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}
