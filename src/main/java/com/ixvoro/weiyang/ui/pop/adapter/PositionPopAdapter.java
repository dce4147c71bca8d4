package com.ixvoro.weiyang.ui.pop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.bean.GroupCategorysBean;

import java.util.List;

/**
 * Sort option rows (sort_value); the selected option is drawn in the theme colour with a check.
 */
public class PositionPopAdapter extends BaseAdapter {
    private List<GroupCategorysBean.SortListBean> list;
    private Context context;

    public PositionPopAdapter(Context context, List<GroupCategorysBean.SortListBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_positionpop, parent, false);
            vh.nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
            vh.checkTextView = (TextView) convertView.findViewById(R.id.checkTextView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final GroupCategorysBean.SortListBean bean = list.get(position);
        vh.nameTextView.setText(bean.getSort_value());
        if (bean.isSelect()) {
            vh.nameTextView.setTextColor(context.getResources().getColor(R.color.theme));
            vh.checkTextView.setVisibility(View.VISIBLE);
        } else {
            vh.nameTextView.setTextColor(context.getResources().getColor(R.color.text));
            vh.checkTextView.setVisibility(View.GONE);
        }
        return convertView;
    }

    // 复用convertView 结构
    private class ViewHolder {
        private TextView nameTextView;
        private TextView checkTextView;
    }
}
