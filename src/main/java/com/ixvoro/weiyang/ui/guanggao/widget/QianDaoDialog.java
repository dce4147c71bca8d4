/*
 * Shows a dimmed dialog with a window animation, fills three text lines from the bean given to the
 * constructor, and closes from its close button or a tap outside. The bean is read only when
 * onCreate runs, so it must be non-null by then. If a getter returns null, string concatenation
 * makes that line show "null".
 */
package com.ixvoro.weiyang.ui.guanggao.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.guanggao.bean.GuangGaoTopBean;

/**
 * 打卡成功弹窗：after a watched ad has been reported, shows today's watch count, this month's
 * check-ins and the total of ads watched, as the server counted them.
 */
public class QianDaoDialog extends Dialog {
    /**
     * The counts are read once, in onCreate. Changing this bean afterwards does not update the
     * text already shown.
     */
    private GuangGaoTopBean bean;

    public QianDaoDialog(Context context, GuangGaoTopBean bean) {
        super(context, R.style.dialogDim);
        this.bean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView adds content, so this
        // call comes before the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiandao_dialog);
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.dialogAnim);
        ((TextView) findViewById(R.id.qiandao_day)).setText("今日已观看" + bean.getDay_look_num() + "次");
        ((TextView) findViewById(R.id.qiandao_month)).setText("本月已打卡" + bean.getLook_num() + "次");
        ((TextView) findViewById(R.id.qiandao_all)).setText("累计观看广告" + bean.getLook_advert_num() + "个");
        // This button is the explicit way to close the dialog. setCanceledOnTouchOutside(true)
        // above also closes it when the user taps outside it.
        findViewById(R.id.qiandao_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
