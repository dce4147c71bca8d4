/*
 * Shows a second bottom list popup with the same shell as the province picker. The rows here are
 * BankCityBean items bound through BankCardAdapter3. Tapping a row hands the listener the position
 * twice plus that row's getCity_name(), then closes the popup. showPopupWindow either opens the
 * popup and halves the activity window's alpha or, if it is already open, closes it. Closing by
 * any route restores the alpha to 1 in the dismiss listener.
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
import com.ixvoro.weiyang.ui.weiyang.adapter.BankCardAdapter3;
import com.ixvoro.weiyang.ui.weiyang.bean.BankCityBean;
import com.ixvoro.weiyang.utils.AllUtils;

import java.util.List;

public class BankCardCityPop1 extends PopupWindow {
    private Context context;
    private View conentView;
    private List<BankCityBean> sku_arr;

    /**
     * The context is cast to Activity when dimming and when restoring, so a non-Activity context
     * fails at the first show or dismiss. sku_arr is read by the position the ListView reports, so
     * it must stay in step with the adapter's data.
     */
    public BankCardCityPop1(final Context context, List<BankCityBean> sku_arr) {
        this.context = context;
        this.sku_arr = sku_arr;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.bankcardcity_pop, null);
        this.setContentView(conentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//宽度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//高度
        // Focusable plus outside-touchable lets the back key and taps outside the window dismiss
        // the popup, and both routes reach the dismiss listener.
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
                // The dismiss listener pairs with the 0.5f call in showPopupWindow. Without it,
                // the activity would stay dimmed after the popup closes.
                AllUtils.backgroundAlpha(1f, ((Activity) context).getWindow());
                if (onNoticeListener != null) {
                }
            }
        });
        ListView listView = conentView.findViewById(R.id.listview);
        listView.setAdapter(new BankCardAdapter3(context, sku_arr));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // onNoticeListener has to be set before this tap happens. The first argument pair
                // is the same position, e.g. a tap on the third row sends 2, 2 and that row's city
                // name.
                onNoticeListener.setNoticeListener(position, position, sku_arr.get(position).getCity_name());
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
            // The 0,0 measure spec asks the content for its unconstrained size before it is shown.
            conentView.measure(0, 0);
            //在指定的位置显示
            this.showAtLocation(conentView, Gravity.BOTTOM, 0, 0);
            AllUtils.backgroundAlpha(0.5f, ((Activity) context).getWindow());
        } else {
            this.dismiss();
        }
    }
}
