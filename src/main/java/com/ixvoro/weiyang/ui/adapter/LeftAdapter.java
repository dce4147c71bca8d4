/*
 * Lists a takeout store's menu categories by sort_name in item_left rows. The row at index mSelect
 * gets a white background and theme text, while the rest use the bg and text colors. The page
 * moves the highlight through changeSelected, which redraws the whole list only when the index
 * actually changes.
 */
package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.bean.WeiDianDetailsListBeans;

import java.util.List;

/**
 * Left-hand menu categories of a takeout store; the category of the meals in view is highlighted.
 */
public class LeftAdapter extends BaseAdapter {
    private List<WeiDianDetailsListBeans> list;
    private Context context;
    /**
     * Starts at 0, so the first category is highlighted before any call to changeSelected.
     */
    private int mSelect = 0;

    public LeftAdapter(Context context, List<WeiDianDetailsListBeans> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * Marks the category at position as current and redraws, only when it changes.
     */
    public void changeSelected(int position) {
        if (position != mSelect) {
            mSelect = position;
            notifyDataSetChanged();
        }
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_left, parent, false);
            vh.nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.nameTextView.setText(list.get(position).getSort_name());
        // Both branches set the background and the text color, because a recycled row would
        // otherwise keep the highlight of the row it showed before; e.g. after changeSelected(2),
        // row 2 is white and row 0 reverts to bg.
        if (position == mSelect) {
            vh.nameTextView.setBackgroundColor(context.getResources().getColor(R.color.white));
            vh.nameTextView.setTextColor(context.getResources().getColor(R.color.theme));
        } else {
            vh.nameTextView.setBackgroundColor(context.getResources().getColor(R.color.bg));
            vh.nameTextView.setTextColor(context.getResources().getColor(R.color.text));
        }
        return convertView;
    }

    // 复用convertView 结构
    private class ViewHolder {
        private TextView nameTextView;
    }
}
