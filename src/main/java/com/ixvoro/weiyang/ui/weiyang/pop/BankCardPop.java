/*
 * Shows a bottom list popup built from bankcard_pop, with AddBankCardBean.BlistBean rows bound
 * through BankCardAdapter1. Tapping a row calls the OnNoticeListener with the row index in both
 * int arguments and the row's getBank_name(), and the popup then closes itself. showPopupWindow
 * toggles between opening the popup at the bottom with the activity dimmed to 0.5 alpha and
 * closing it. The dismiss listener brings the alpha back to 1.
 */
package com.ixvoro.weiyang.ui.weiyang.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.ui.weiyang.adapter.BankCardAdapter1;
import com.ixvoro.weiyang.ui.weiyang.bean.AddBankCardBean;
import com.ixvoro.weiyang.utils.AllUtils;

import java.util.List;

public class BankCardPop extends PopupWindow {
    private Context context;
    private View conentView;
    private List<AddBankCardBean.BlistBean> sku_arr;

    /**
     * The context has to be an Activity, since both alpha changes cast it to one to get the
     * window. sku_arr is looked up by the tapped position, so it must match the list given to the
     * adapter.
     */
    public BankCardPop(final Context context, List<AddBankCardBean.BlistBean> sku_arr) {
        this.context = context;
        this.sku_arr = sku_arr;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.bankcard_pop, null);
        this.setContentView(conentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//宽度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//高度
        // With focus and outside touch enabled, pressing back or tapping outside dismisses the
        // popup, and this also triggers the dismiss listener.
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
                // This undoes the dim whatever way the popup was closed, so the activity never
                // stays at half alpha after the popup is gone.
                AllUtils.backgroundAlpha(1f, ((Activity) context).getWindow());
                if (onNoticeListener != null) {
                }
            }
        });
        ListView listView = conentView.findViewById(R.id.listview);
        listView.setAdapter(new BankCardAdapter1(context, sku_arr));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This uses the listener without checking it, so setOnNoticeListener is required
                // before a row is tapped. For example, a tap on row 0 sends 0, 0 and the first
                // bank name.
                onNoticeListener.setNoticeListener(position, position, sku_arr.get(position).getBank_name());
                dismiss();
            }
        });
    }

    private OnNoticeListener onNoticeListener;

    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }

    //在屏幕底部显示popupWindow
    public void showPopupWindow() {
        //判断popupWindow是否已经显示
        if (!this.isShowing()) {
            // Measuring with a 0,0 spec lets the content size itself without constraints before it
            // is anchored to the bottom.
            conentView.measure(0, 0);
            //在指定的位置显示
            this.showAtLocation(conentView, Gravity.BOTTOM, 0, 0);
            AllUtils.backgroundAlpha(0.5f, ((Activity) context).getWindow());
        } else {
            this.dismiss();
        }
    }
}
