package com.ixvoro.weiyang.ui.pop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.pop.bean.CityBean;

import java.util.List;

/**
 * One column of the region picker; the selected region is shown in the theme colour.
 */
public class CityPopAdapter extends BaseAdapter {
    private Context context;
    private List<CityBean> list;

    public CityPopAdapter(Context context, List<CityBean> list) {
        this.context = context;
        this.list = list;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.citypop_item, parent, false);
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CityBean bean = list.get(position);
        viewHolder.nameTextView.setText(bean.getArea_name());
        viewHolder.nameTextView.setTextColor(context.getResources().getColor(bean.isSelect() ? R.color.theme : R.color.text));
        return convertView;
    }

    private class ViewHolder {
        private TextView nameTextView;
    }
}
