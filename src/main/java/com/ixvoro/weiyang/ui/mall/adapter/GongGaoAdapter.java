/*
 * Fills a ListView of announcements, one row each with a title, a bracketed type and a date. Rows
 * are recycled through a ViewHolder stored in the view's tag, and every bind sets all three texts,
 * so nothing from a previous row stays on screen.
 */
package com.ixvoro.weiyang.ui.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.mall.bean.GongGaoBean;
import com.ixvoro.weiyang.utils.AllUtils;

import java.util.List;

public class GongGaoAdapter extends BaseAdapter {
    private Context context;
    private List<GongGaoBean> list;

    public GongGaoAdapter(Context context, List<GongGaoBean> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.gonggao_item, parent, false);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
            holder.descTextView = (TextView) convertView.findViewById(R.id.descTextView);
            holder.timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);

            //将viewholder存储在view中
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GongGaoBean itemBean=list.get(position);
        holder.titleTextView.setText(itemBean.getArticle_title());
        // The type is wrapped in square brackets, so a type of X shows as "[X]".
        holder.descTextView.setText("["+itemBean.getArticle_type()+"]");
        // add_time is turned into display text by AllUtils.getTimeNYR; no formatting is done here.
        holder.timeTextView.setText(AllUtils.getTimeNYR(itemBean.getAdd_time()));
        return convertView;
    }


    /**
     * Holds the three text views found at inflate time, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        private TextView titleTextView,descTextView,timeTextView;

    }

}
