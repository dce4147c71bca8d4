package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.weiyang.bean.FuOuJiFenBean;

import java.util.List;

/**
 * 复购积分 log rows (fugou_points_logs): the reason as the title, type name, time, and the points
 * signed by fugou_status ("0" deducted shows "-", "1" compensated shows "+").
 */
public class FuOuJiFenAdapter extends BaseAdapter {

    private List<FuOuJiFenBean> list;
    private Context context;


    public FuOuJiFenAdapter(Context context, List<FuOuJiFenBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_walletlog, parent, false);
            viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
            viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
            viewHolder.moneyTextView = (TextView) convertView.findViewById(R.id.moneyTextView);
            viewHolder.typeTextView = (TextView) convertView.findViewById(R.id.typeTextView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FuOuJiFenBean bean = list.get(position);
        viewHolder.titleTextView.setText(bean.getFugou_remark());
        viewHolder.typeTextView.setText(bean.getType_name());
        viewHolder.timeTextView.setText(bean.getCreate_time());
        // For example, 10 points deducted shows "-10", 10 compensated shows "+10".
        if ("0".equals(bean.getFugou_status())) {
            viewHolder.moneyTextView.setText("-" + bean.getFugou_points());
        } else {
            viewHolder.moneyTextView.setText("+" + bean.getFugou_points());
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView titleTextView, timeTextView, moneyTextView, typeTextView;
    }
}
