package com.ixvoro.weiyang.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ixvoro.weiyang.R;

/**
 * 底部弹窗：shows the given view full width at the bottom of the screen over a dimmed window.
 * The caller wires the view's buttons and dismisses the dialog itself. The third argument is not
 * read.
 */
public class AllDialog extends Dialog {

    public AllDialog(Context context, View view, String title) {
        super(context, R.style.dialogDim);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
