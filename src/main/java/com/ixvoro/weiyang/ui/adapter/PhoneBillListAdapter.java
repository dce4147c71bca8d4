/*
 * Renders phone top-up order history in phonebilllist_item rows: order number, a completed or
 * closed state, the item name, the creation time formatted by AllUtils.timesYR, the recharged
 * number and the fee. The status string decides both the state label and whether the item name is
 * shown. Row views are cached in a ViewHolder tag, and every field is rewritten on each bind, so
 * recycled rows carry nothing over.
 */
package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.bean.PhoneBillListBean;
import com.ixvoro.weiyang.utils.AllUtils;

import java.util.List;

public class PhoneBillListAdapter extends BaseAdapter {
    private List<PhoneBillListBean.ListBean> list;
    private Context context;

    public PhoneBillListAdapter(Context context, List<PhoneBillListBean.ListBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.phonebilllist_item, parent, false);
            vh.titleTextView = (TextView) convertView
                    .findViewById(R.id.titleTextView);
            vh.timeTextView = (TextView) convertView
                    .findViewById(R.id.timeTextView);
            vh.phoneTextView = (TextView) convertView
                    .findViewById(R.id.phoneTextView);
            vh.moneyTextView = (TextView) convertView
                    .findViewById(R.id.moneyTextView);
            vh.danhaoTextView = (TextView) convertView
                    .findViewById(R.id.danhaoTextView);
            vh.statusTextView = (TextView) convertView
                    .findViewById(R.id.statusTextView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final PhoneBillListBean.ListBean bean = list.get(position);
        vh.danhaoTextView.setText("订单号"+bean.getOrder_no());
        // Status must be an integer string, since parseInt throws NumberFormatException on null or
        // non-numeric text. Any value above zero counts as done: "1" shows 已完成 with the item name,
        // while "0" or "-1" shows 已关闭.
        if (Integer.parseInt(bean.getStatus())>0){
            vh.statusTextView.setText("已完成");
            vh.titleTextView.setText(bean.getItem_name());
        }else{
            vh.statusTextView.setText("已关闭");
            // Clearing the title is required because the row may be recycled from a completed
            // order whose name would otherwise remain.
            vh.titleTextView.setText("");
        }


        vh.timeTextView.setText(AllUtils.timesYR(bean.getCreate_time()));
        vh.phoneTextView.setText("充值号码："+bean.getPhone());
        vh.moneyTextView.setText("¥ "+bean.getMob_fee());

        return convertView;
    }

    // 复用convertView 结构
    private class ViewHolder {

        private TextView danhaoTextView;
        private TextView statusTextView;
        private TextView titleTextView;
        private TextView timeTextView;
        private TextView phoneTextView;
        private TextView moneyTextView;
    }
}
