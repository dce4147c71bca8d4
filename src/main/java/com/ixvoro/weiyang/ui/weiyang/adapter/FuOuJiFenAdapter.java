package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.weiyang.bean.FuOuJiFenBean;

import java.util.List;

/**
 * 复购积分 log rows (fugou_points_logs): the reason as the title, type name, time, and the points
 * signed by fugou_status ("0" deducted shows "-", "1" compensated shows "+").
 */
public class FuOuJiFenAdapter extends LogRowAdapter<FuOuJiFenBean> {

    public FuOuJiFenAdapter(Context context, List<FuOuJiFenBean> list) {
        super(context, list, R.layout.item_walletlog);
    }

    @Override
    protected void bind(ViewHolder viewHolder, FuOuJiFenBean bean) {
        viewHolder.titleTextView.setText(bean.getFugou_remark());
        viewHolder.typeTextView.setText(bean.getType_name());
        viewHolder.timeTextView.setText(bean.getCreate_time());
        // For example, 10 points deducted shows "-10", 10 compensated shows "+10".
        if ("0".equals(bean.getFugou_status())) {
            viewHolder.moneyTextView.setText("-" + bean.getFugou_points());
        } else {
            viewHolder.moneyTextView.setText("+" + bean.getFugou_points());
        }
    }
}
