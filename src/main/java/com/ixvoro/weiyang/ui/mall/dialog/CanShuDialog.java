/*
 * Shows one string, passed in at construction, in a dialog at the bottom of the screen. All window
 * setup waits for onCreate, once the window and content view exist.
 */
package com.ixvoro.weiyang.ui.mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixvoro.weiyang.R;

/**
 * 产品参数：bottom sheet showing the product's parameter text, closed by 完成 or a tap outside.
 */
public class CanShuDialog extends Dialog {
    /**
     * Kept until onCreate, because the TextView does not exist when the dialog is constructed.
     */
    private String intro;

    public CanShuDialog(Context context, String intro) {
        super(context, R.style.dialogDim);
        this.intro = intro;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView: Android rejects a window feature request once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.canshu_dialog);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogAnim);
        // The dialog theme's window width is replaced with MATCH_PARENT so the sheet spans the
        // screen; the changed attributes only apply after setAttributes.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        ((TextView) findViewById(R.id.canshuTextView)).setText(intro);
        findViewById(R.id.wanchengTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
