package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.weiyang.bean.BalanceListBean;

import java.util.List;

/**
 * Balance log rows (withdraw_logs): remark as the title, type name, time and the change as given.
 * A withdrawal that can still be cancelled (status and show_cancle both "0") is marked 可撤销.
 */
public class BalanceAdapter extends BaseAdapter {

    private List<BalanceListBean> list;
    private Context context;


    public BalanceAdapter(Context context, List<BalanceListBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_balance, parent, false);
            viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
            viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
            viewHolder.moneyTextView = (TextView) convertView.findViewById(R.id.moneyTextView);
            viewHolder.typeTextView = (TextView) convertView.findViewById(R.id.typeTextView);
            viewHolder.cancelTextView = (TextView) convertView.findViewById(R.id.cancelTextView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BalanceListBean bean = list.get(position);
        viewHolder.titleTextView.setText(bean.getRemark());
        viewHolder.typeTextView.setText(bean.getType_name());
        viewHolder.timeTextView.setText(bean.getCreate_time());
        viewHolder.moneyTextView.setText(bean.getChange_num());
        // Same test as the list's tap handler, which offers to cancel only these rows.
        if ("0".equals(bean.getStatus()) && "0".equals(bean.getShow_cancle())) {
            viewHolder.cancelTextView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cancelTextView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView titleTextView, timeTextView, moneyTextView, typeTextView, cancelTextView;
    }
}
