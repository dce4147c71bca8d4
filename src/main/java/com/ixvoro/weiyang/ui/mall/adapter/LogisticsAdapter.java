/*
 * Binds a list of LogisticsBean.ListBean entries to rows of the logistics_item layout. getView
 * inflates a row only when no recycled view is offered, keeps the row's child views in a
 * ViewHolder stored as the view tag, and then fills the time and text from the entry at that
 * position. The entry at position 0 gets the blue colours and images, and every other entry gets
 * the grey ones, so the first item in the list stands out.
 */
package com.ixvoro.weiyang.ui.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.mall.bean.LogisticsBean;

import java.util.List;

public class LogisticsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied. getCount calls size() on it, so it must not be null, and
     * changes to it show only after the host refreshes the adapter.
     */
    private List<LogisticsBean.ListBean> list;

    public LogisticsAdapter(Context context, List<LogisticsBean.ListBean> list) {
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
        // The id is simply the position, so it does not stay with an entry if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.logistics_item, parent, false);
            vh.time = convertView.findViewById(R.id.time);
            vh.xian = convertView.findViewById(R.id.xian);
            vh.yuan = convertView.findViewById(R.id.yuan);
            vh.sanjiao = convertView.findViewById(R.id.sanjiao);
            vh.textbg = convertView.findViewById(R.id.textbg);
            vh.context = convertView.findViewById(R.id.context);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        LogisticsBean.ListBean listBean = list.get(position);
        vh.time.setText(listBean.getTime());
        vh.context.setText(listBean.getContext());

        // Both branches set all six styled properties because a recycled row may still carry the
        // styling of whatever position it showed before. Leaving out a setter in either branch
        // would let that old look leak into this row.
        if (position == 0) {
            vh.time.setTextColor(context.getResources().getColor(R.color.light_blue));
            vh.context.setTextColor(Color.parseColor("#ffffff"));
            vh.xian.setBackgroundResource(R.color.light_blue);
            vh.yuan.setImageResource(R.mipmap.lanyuan);
            vh.sanjiao.setImageResource(R.mipmap.lansanjiao);
            vh.textbg.setBackgroundResource(R.drawable.r_lan);
        } else {
            vh.time.setTextColor(context.getResources().getColor(R.color.textxiao));
            vh.context.setTextColor(Color.parseColor("#7b7b7b"));
            vh.xian.setBackgroundResource(R.color.wuliu_hui);
            vh.yuan.setImageResource(R.mipmap.huiyuan);
            vh.sanjiao.setImageResource(R.mipmap.baisanjiao);
            vh.textbg.setBackgroundResource(R.drawable.r_bai);
        }
        return convertView;
    }

    private class ViewHolder {
        private View xian;
        private ImageView yuan;
        private TextView time;
        private ImageView sanjiao;
        private LinearLayout textbg;
        private TextView context;

    }

}
