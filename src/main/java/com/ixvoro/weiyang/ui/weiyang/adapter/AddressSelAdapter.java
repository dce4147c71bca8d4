package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.weiyang.bean.AddressSelBean;

import java.util.List;

/**
 * Province rows of the address picker (level 0); the page reads the tapped row from its own list.
 */
public class AddressSelAdapter extends BaseAdapter {

    private List<AddressSelBean> list;
    private Context context;


    public AddressSelAdapter(Context context, List<AddressSelBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_addresssel, parent, false);
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.nameTextView.setText(list.get(position).getProvince_name());
        return convertView;
    }

    private class ViewHolder {
        private TextView nameTextView;
    }
}
