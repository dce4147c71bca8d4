package com.ixvoro.weiyang.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixvoro.weiyang.R;

/**
 * 加载中弹窗：one app-wide progress box with a message. show replaces a box that is still open;
 * hide closes it. The back key does not close it.
 */
public class ProgressPopWinFactory {
    private static ProgressPopWinFactory instance;
    private Dialog dialog;

    private ProgressPopWinFactory() {
    }

    public static synchronized ProgressPopWinFactory getInstance() {
        if (instance == null) {
            instance = new ProgressPopWinFactory();
        }
        return instance;
    }

    /**
     * context must be an Activity, whose window hosts the box.
     */
    public void show(Context context, String msg) {
        hide();
        View view = LayoutInflater.from(context).inflate(R.layout.progresspop_dialog, null);
        ((TextView) view.findViewById(R.id.progress_msg)).setText(msg);
        dialog = new Dialog(context, R.style.CommonDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void hide() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Drops the reference so the activity is not kept alive.
            dialog = null;
        }
    }
}
