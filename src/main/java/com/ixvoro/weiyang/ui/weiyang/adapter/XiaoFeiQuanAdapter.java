/*
 * Shows a list of XiaoFeiQuanBean records, one row each, with the remark as title, the creation
 * time, the change amount and the type name. Each field goes straight to setText with no
 * formatting, so the row shows exactly what the bean returns. Rows are recycled through a
 * ViewHolder in the row tag, and the list is held by reference from the caller.
 */
package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.weiyang.bean.XiaoFeiQuanBean;

import java.util.List;

public class XiaoFeiQuanAdapter extends BaseAdapter {

    /**
     * The caller's list, read on every getCount and getView call, so it must not be null.
     */
    private List<XiaoFeiQuanBean> list;
    private Context context;


    public XiaoFeiQuanAdapter(Context context, List<XiaoFeiQuanBean> list) {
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
        // New rows are inflated once and their four TextViews cached in a holder; recycled rows
        // fetch that holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.xiaofeiquan_item, parent, false);
            viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
            viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
            viewHolder.moneyTextView = (TextView) convertView.findViewById(R.id.moneyTextView);
            viewHolder.typeTextView = (TextView) convertView.findViewById(R.id.typeTextView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        XiaoFeiQuanBean product_class_itemBean = list.get(position);
        // All four fields are set on each bind because a recycled row still holds the previous
        // record's text.
        viewHolder.timeTextView.setText(product_class_itemBean.getCreate_time());
        viewHolder.moneyTextView.setText(product_class_itemBean.getChange_num());
        viewHolder.typeTextView.setText(product_class_itemBean.getType_name());
        viewHolder.titleTextView.setText(product_class_itemBean.getRemark());
        return convertView;
    }

    private class ViewHolder {
        private TextView titleTextView, timeTextView, moneyTextView, typeTextView;
    }
}
