package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.bean.HistorySearchBean;

import java.util.List;

/**
 * Saved search words, one tag each.
 */
public class AdapterHisttorySearch extends BaseAdapter {
    private List<HistorySearchBean> list;
    private Context context;

    public AdapterHisttorySearch(Context context, List<HistorySearchBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_seachhot, parent, false);
            vh.nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.nameTextView.setText(list.get(position).getName());
        return convertView;
    }

    // 复用convertView 结构
    private class ViewHolder {
        private TextView nameTextView;
    }
}
