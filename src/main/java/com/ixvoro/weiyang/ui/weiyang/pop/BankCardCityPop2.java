/*
 * Shows a third variant of the bottom list popup, using the bankcardcity_pop1 layout and
 * BankCitySBean rows bound through BankCardAdapter4. A row tap forwards the position twice and the
 * row's getSbank_name() to the OnNoticeListener, then dismisses. Opening goes through
 * showPopupWindow, which toggles between showing at the bottom with the window dimmed to half
 * alpha and dismissing. The dismiss listener resets the alpha to full.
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
import com.ixvoro.weiyang.ui.weiyang.adapter.BankCardAdapter4;
import com.ixvoro.weiyang.ui.weiyang.bean.BankCitySBean;
import com.ixvoro.weiyang.utils.AllUtils;

import java.util.List;

public class BankCardCityPop2 extends PopupWindow {
    private Context context;
    private View conentView;
    private List<BankCitySBean> sku_arr;

    /**
     * Because the context is cast to Activity for its window, callers must pass an Activity. The
     * list passed in is both handed to the adapter and indexed on tap, so row N on screen maps to
     * sku_arr.get(N).
     */
    public BankCardCityPop2(final Context context, List<BankCitySBean> sku_arr) {
        this.context = context;
        this.sku_arr = sku_arr;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.bankcardcity_pop1, null);
        this.setContentView(conentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//宽度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//高度
        // These two settings let the back key and outside taps close the popup. Each close then
        // passes through the dismiss listener below.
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
                // This restores the full window alpha on every dismissal, matching the half alpha
                // set when the popup opens.
                AllUtils.backgroundAlpha(1f, ((Activity) context).getWindow());
                if (onNoticeListener != null) {
                }
            }
        });
        ListView listView = conentView.findViewById(R.id.listview);
        listView.setAdapter(new BankCardAdapter4(context, sku_arr));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // There is no null check on onNoticeListener here, so it must be registered before
                // the list becomes tappable. Both int arguments carry the same row index.
                onNoticeListener.setNoticeListener(position, position, sku_arr.get(position).getSbank_name());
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
            // measure(0, 0) uses an unspecified spec, so the content reports its wrap-content size
            // before placement.
            conentView.measure(0, 0);
            //在指定的位置显示
            this.showAtLocation(conentView, Gravity.BOTTOM, 0, 0);
            AllUtils.backgroundAlpha(0.5f, ((Activity) context).getWindow());
        } else {
            this.dismiss();
        }
    }
}
