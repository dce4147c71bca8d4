/*
 * Sign-in dialog: tapping the sign-in button posts the current user id to the red packet endpoint,
 * and on success the dialog closes and passes the returned string to the registered notice
 * listener.
 */
package com.ixvoro.weiyang.ui.weiyang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.network.network.api.ApiDataRepository;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;

import java.util.Map;

/**
 * 签到dialog
 */
public class GoldDialog extends Dialog {
    private Context mContext;
    private OnNoticeListener onNoticeListener;

    public GoldDialog(Context context) {
        super(context, R.style.dialogDim);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gold_dialog);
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
     * Must be called before a request can succeed, because onSuccess calls the listener without a
     * null check.
     */
    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }

    private void initView() {
        findViewById(R.id.qiandao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setData();
            }
        });
    }

    private void setData() {
        Map<String, String> params = new ArrayMap<>();
        params.put("user_id", AppContext.getInstance().getAccount().getUid());
        ApiDataRepository.getInstance().redPacketGet(params, new ApiNetResponse<String>(null) {
            @Override
            public void onSuccess(String s) {
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closed; the two zeros are fixed arguments and the server string is
                // passed unchanged.
                dismiss();
                onNoticeListener.setNoticeListener(0, 0, s);
            }

            @Override
            public void onError(Throwable e) {
                // Errors go only to the base response handling; the dialog stays open so the
                // button can be tapped again.
                super.onError(e);
            }
        });
    }
}
