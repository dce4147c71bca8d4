package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.weiyang.bean.BankCitySBean;

import java.util.List;

/**
 * Branch (开户支行) rows of the bank-card popup.
 */
public class BankCardAdapter4 extends BaseAdapter {

    private List<BankCitySBean> list;
    private Context context;


    public BankCardAdapter4(Context context, List<BankCitySBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bankcardpop, parent, false);
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.nameTextView.setText(list.get(position).getSbank_name());
        return convertView;
    }

    private class ViewHolder {
        private TextView nameTextView;
    }
}
