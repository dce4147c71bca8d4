/*
 * Shows a list of self-pickup addresses, one row per SelfAddressBean, with a contact line and an
 * address line. The adapter keeps the caller's list by reference, so the caller edits that list
 * and then notifies the adapter to redraw. getView reuses rows through a ViewHolder kept in each
 * row's tag.
 */
package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.weiyang.bean.SelfAddressBean;

import java.util.List;

public class SelfMentionAdapter extends BaseAdapter {

    /**
     * Held by reference and read on every getCount and getView call, so it must not be null.
     */
    private List<SelfAddressBean> list;
    private Context context;


    public SelfMentionAdapter(Context context, List<SelfAddressBean> list) {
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
        // No row to reuse, so inflate one and cache its two TextViews in a holder set as the tag;
        // recycled rows then skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.selfmention_item, parent, false);
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
            viewHolder.descTextView = (TextView) convertView.findViewById(R.id.descTextView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SelfAddressBean product_class_itemBean = list.get(position);
        // Name and phone are joined by one space after the contact label; a null field prints as
        // "null" through string concatenation.
        viewHolder.nameTextView.setText("联系人：" + product_class_itemBean.getName() + " " + product_class_itemBean.getPhone());
        // Province, city, area and street address are joined by single spaces after the
        // pickup-address label, all on one line.
        viewHolder.descTextView.setText("自提地址：" + product_class_itemBean.getProvince() + " " + product_class_itemBean.getCity() + " " + product_class_itemBean.getArea() + " " + product_class_itemBean.getAddress());
        return convertView;
    }

    private class ViewHolder {
        private TextView nameTextView;
        private TextView descTextView;
    }
}
