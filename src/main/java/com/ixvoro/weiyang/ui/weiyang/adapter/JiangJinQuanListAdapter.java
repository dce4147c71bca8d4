package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.weiyang.bean.JiangJinQuanBean;

import java.util.List;

/**
 * 奖金券 log rows (bonus_points_log): remark as the title, type name, time and the change as given.
 */
public class JiangJinQuanListAdapter extends BaseAdapter {

    private List<JiangJinQuanBean> list;
    private Context context;


    public JiangJinQuanListAdapter(Context context, List<JiangJinQuanBean> list) {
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
        // All four fields are set on every bind, so a recycled row keeps nothing of the one before.
        JiangJinQuanBean bean = list.get(position);
        viewHolder.titleTextView.setText(bean.getRemark());
        viewHolder.typeTextView.setText(bean.getType_name());
        viewHolder.timeTextView.setText(bean.getCreate_time());
        viewHolder.moneyTextView.setText(bean.getChange_num());
        return convertView;
    }

    private class ViewHolder {
        private TextView titleTextView, timeTextView, moneyTextView, typeTextView;
    }
}
