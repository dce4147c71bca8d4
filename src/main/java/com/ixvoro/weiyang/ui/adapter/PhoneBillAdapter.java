/*
 * Shows phone top-up denominations from PhoneBillBean.MoblistBean entries in phonebill_item rows:
 * one line for the face value and one for the sale price, both ending in 元. The ViewHolder kept in
 * each row's tag limits view lookups to the row's first inflation. Binding only sets text; this
 * adapter attaches no click listeners.
 */
package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.weiyang.bean.PhoneBillBean;

import java.util.List;

public class PhoneBillAdapter extends BaseAdapter {
    private List<PhoneBillBean.MoblistBean> list;
    private Context context;

    public PhoneBillAdapter(Context context, List<PhoneBillBean.MoblistBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.phonebill_item, parent, false);
            vh.moneyTextView = (TextView) convertView
                    .findViewById(R.id.moneyTextView);
            vh.moneyTextView1 = (TextView) convertView
                    .findViewById(R.id.moneyTextView1);
            vh.viewLinearLayout = (LinearLayout) convertView
                    .findViewById(R.id.viewLinearLayout);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final PhoneBillBean.MoblistBean bean = list.get(position);
        // Values are concatenated exactly as the bean returns them; for example, mob_money 50 and
        // mob_fee 49.8 give "50元" and "售价：49.8元". No rounding or formatting happens here.
        vh.moneyTextView.setText(bean.getMob_money()+"元");
        vh.moneyTextView1.setText("售价："+bean.getMob_fee()+"元");
        return convertView;
    }

    // 复用convertView 结构
    private class ViewHolder {
        private TextView moneyTextView;
        private TextView moneyTextView1;
        private LinearLayout viewLinearLayout;
    }
}
