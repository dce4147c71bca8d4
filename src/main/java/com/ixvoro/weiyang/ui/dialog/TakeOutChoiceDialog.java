/*
 * Shows a dialog that closes when touched outside, with a grid that TakeOutChoiceAdapter fills
 * from three empty strings, and reports its closing through OnCloseListener. The close image only
 * calls dismiss(). The dismiss listener set in onCreate then reports to the listener.
 */
package com.ixvoro.weiyang.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.adapter.TakeOutChoiceAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖-选择规格
 */

public class TakeOutChoiceDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    /**
     * Only the four-argument constructor sets this. With the other constructors it stays null, and
     * closing reports nothing.
     */
    private OnCloseListener listener;

    public TakeOutChoiceDialog(Context context) {
        super(context);
        mContext = context;
    }

    public TakeOutChoiceDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected TakeOutChoiceDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public TakeOutChoiceDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_takeoutchoice);
        setCanceledOnTouchOutside(true);
        // Every dismissal comes through here: the close image, a touch outside, or a cancel. So
        // the listener receives confirm=false each time, and nothing in this class passes true.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onClick(TakeOutChoiceDialog.this, false);
                }
            }
        });
        initView();
    }

    private void initView() {
        findViewById(R.id.guanbiImageView).setOnClickListener(this);
        GridView gridview = findViewById(R.id.gridview);
        List<String> list = new ArrayList<>();
        // Three empty strings are all the data the adapter receives from this dialog.
        for (int i = 0; i < 3; i++) {
            list.add("");
        }
        gridview.setAdapter(new TakeOutChoiceAdapter(mContext, list));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guanbiImageView:
                dismiss();
                break;
        }
    }


    /**
     * confirm is false in every call this class makes.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
