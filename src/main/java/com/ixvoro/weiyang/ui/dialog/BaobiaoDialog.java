/*
 * Dialog that shows one day's allowance entry: a title chosen from the type string, the period
 * built from the start and end times, the amount, and a close button that dismisses it. It uses
 * the dialogDim theme, the dialogAnim window animation, and closes on a tap outside. The type and
 * item are kept from the constructor and read only in onCreate.
 */
package com.ixvoro.weiyang.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.bean.ReportFormDataBean;

/**
 * 报表津贴明细：the period and amount of one day's allowance. type "1" is the share subsidy,
 * "2" the welfare allowance, "3" the partner subsidy.
 */
public class BaobiaoDialog extends Dialog {
    private String type;
    private ReportFormDataBean.DayShareAllowance item;

    public BaobiaoDialog(Context context, String type, ReportFormDataBean.DayShareAllowance item) {
        super(context, R.style.dialogDim);
        this.type = type;
        this.item = item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and setContentView, since a window feature can only be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baobiao_dialog);
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.dialogAnim);
        String title;
        // A switch on a String throws NullPointerException when type is null; any value other than
        // "1" or "2", not only "3", gets the partner title.
        switch (type) {
            case "1":
                title = "分享补贴";
                break;
            case "2":
                title = "福利津贴";
                break;
            default:
                title = "合伙人补贴";
                break;
        }
        ((TextView) findViewById(R.id.titleTextView)).setText(title);
        ((TextView) findViewById(R.id.timeTextView)).setText("统计时间：" + item.getS_time() + " 至 " + item.getE_time());
        ((TextView) findViewById(R.id.amountTextView)).setText("金额：¥" + item.getAmount());
        // The close button only dismisses; nothing is returned to the caller.
        findViewById(R.id.closeTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
