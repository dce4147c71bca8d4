/*
 * Inflates the given layout into a popup shown at the bottom of the Activity window, and dims that
 * window to half alpha while the popup is open. showPopupWindow toggles between showing and
 * dismissing. Every way the popup closes (outside tap, the closeview, or a second showPopupWindow
 * call) runs the dismiss listener, which brings the window back to full alpha. The context must be
 * an Activity, because both showing and dismissing cast it to reach its window.
 */
package com.ixvoro.weiyang.ui.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.utils.AllUtils;

/**
 * Base of the bottom sheets: full width, dims the page while shown, closes on an outside tap or
 * on the layout's closeview.
 */
public class BottomSheetPop extends PopupWindow {
    protected Context context;
    protected View conentView;

    public BottomSheetPop(final Context context, int layout) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout must contain R.id.closeview, or the findViewById below returns null and the
        // constructor fails.
        conentView = inflater.inflate(layout, null);
        this.setContentView(conentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//宽度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//高度
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable(android.graphics.Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);
        /** 设置窗口动画 */
        this.setAnimationStyle(R.style.AnimationPreview1);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                AllUtils.backgroundAlpha(1f, ((Activity) context).getWindow());
            }
        });
        conentView.findViewById(R.id.closeview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    //在屏幕底部显示popupWindow，再次调用时关闭
    public void showPopupWindow() {
        if (!this.isShowing()) {
            // A spec of 0 is MeasureSpec.UNSPECIFIED, so the content is measured at its natural
            // size.
            conentView.measure(0, 0);
            this.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            AllUtils.backgroundAlpha(0.5f, ((Activity) context).getWindow());
        } else {
            this.dismiss();
        }
    }
}
