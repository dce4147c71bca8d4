/*
 * Shows a bottom-anchored list popup over a dimmed window and reports the tapped row back to a
 * listener. The constructor inflates bankcardcity_pop, binds the given list to a BankCardAdapter2,
 * and makes each row tap call the OnNoticeListener with the row position (passed as both int
 * arguments) and that row's getProvince_name() text, then dismiss. showPopupWindow is a toggle: it
 * either shows the popup at the screen bottom and dims the activity window to half alpha, or
 * dismisses it if it is already showing. The dismiss listener puts the alpha back to full.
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
import com.ixvoro.weiyang.ui.weiyang.adapter.BankCardAdapter2;
import com.ixvoro.weiyang.ui.weiyang.bean.AddBankCardBean;
import com.ixvoro.weiyang.utils.AllUtils;

import java.util.List;

public class BankCardCityPop extends PopupWindow {
    private Context context;
    private View conentView;
    private List<AddBankCardBean.PlistsBean> sku_arr;

    /**
     * context must be an Activity, because both the dimming and the restoring cast it to reach its
     * window. sku_arr is indexed by tap position, so it has to be the same list the adapter shows.
     */
    public BankCardCityPop(final Context context, List<AddBankCardBean.PlistsBean> sku_arr) {
        this.context = context;
        this.sku_arr = sku_arr;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.bankcardcity_pop, null);
        this.setContentView(conentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//宽度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//高度
        // A focusable popup receives key events such as back, and with outside-touchable set, a
        // tap outside the window closes it.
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
                // This runs on every way the popup closes (row tap, outside tap, back key or the
                // toggle), so the 0.5 dim from showPopupWindow is always undone.
                AllUtils.backgroundAlpha(1f, ((Activity) context).getWindow());
                if (onNoticeListener != null) {
                }
            }
        });
        ListView listView = conentView.findViewById(R.id.listview);
        listView.setAdapter(new BankCardAdapter2(context, sku_arr));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setOnNoticeListener must be called before any row can be tapped, because the
                // listener is used here without a check.
                onNoticeListener.setNoticeListener(position, position, sku_arr.get(position).getProvince_name());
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
            // Measuring with 0,0 (an unspecified spec) works out the content's natural size before
            // the popup is placed.
            conentView.measure(0, 0);
            //在指定的位置显示
            this.showAtLocation(conentView, Gravity.BOTTOM, 0, 0);
            AllUtils.backgroundAlpha(0.5f, ((Activity) context).getWindow());
        } else {
            this.dismiss();
        }
    }
}
