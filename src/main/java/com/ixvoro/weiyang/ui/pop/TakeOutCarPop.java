package com.ixvoro.weiyang.ui.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.ui.bean.WeiDianDetailsListBean;
import com.ixvoro.weiyang.ui.pop.adapter.TakeOutCarAdapter;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.utils.Arith;

import java.util.List;

/**
 * Takeout cart sheet above the cart bar: the chosen dishes with -/+ and the total. The list is the
 * caller's own selection, so counts changed here are already in its beans.
 * Listener codes: 0 = 清空 (the caller resets every count), 1 = the sheet closed (by 确定 or any
 * other way), so the caller copies the counts back and reprices.
 */
public class TakeOutCarPop extends PopupWindow {
    private Context context;
    private View conentView;
    private List<WeiDianDetailsListBean> data;
    private TextView moneyTextView;
    private OnNoticeListener mItemSelectListener;

    public TakeOutCarPop(final Context context, final List<WeiDianDetailsListBean> data) {
        this.context = context;
        this.data = data;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.takeoutcar_pop, null);
        this.setContentView(conentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable(android.graphics.Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.AnimationPreview1);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The context must be an Activity for this cast.
                AllUtils.backgroundAlpha(1f, ((Activity) context).getWindow());
                if (mItemSelectListener != null) {
                    mItemSelectListener.setNoticeListener(1, 0, "");
                }
            }
        });
        moneyTextView = (TextView) conentView.findViewById(R.id.moneyTextView);
        ListView listView = (ListView) conentView.findViewById(R.id.listview);
        TakeOutCarAdapter adapter = new TakeOutCarAdapter(context, data);
        adapter.setOnNoticeListener(new OnNoticeListener() {
            @Override
            public void setNoticeListener(int type, int position, String num) {
                setMoney();
            }
        });
        listView.setAdapter(adapter);
        conentView.findViewById(R.id.qingkongTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemSelectListener.setNoticeListener(0, 0, "");
                dismiss();
            }
        });
        conentView.findViewById(R.id.okTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setMoney();
    }

    /**
     * Total of count × price, e.g. 2 × 12.5 plus 1 × 3.0 shows "合计：¥28.0".
     */
    private void setMoney() {
        Double ob = 0.0;
        for (WeiDianDetailsListBean bean : data) {
            if (Integer.parseInt(bean.getNum()) > 0) {
                ob = Arith.add(ob, Arith.mul(Integer.parseInt(bean.getNum()), Double.valueOf(bean.getPrice())));
            }
        }
        moneyTextView.setText("合计：¥" + ob);
    }

    /**
     * 设置监听
     */
    public void setItemListener(OnNoticeListener listener) {
        mItemSelectListener = listener;
    }

    /**
     * Shows the sheet just above the anchor (the cart bar); a second call closes it.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.BOTTOM, 0, parent.getHeight());
            AllUtils.backgroundAlpha(0.5f, ((Activity) context).getWindow());
        } else {
            this.dismiss();
        }
    }
}
