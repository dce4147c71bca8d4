/*
 * Backs an AdapterView with viewing history rows: each GuangGaoHistoryBean becomes an inflated
 * guanggaohistory_item row that shows a rounded thumbnail loaded through GlideUtil, the video
 * title and a label followed by the viewing time. Rows are recycled through a ViewHolder kept in
 * the view tag, so the child lookups run once per inflated row.
 */
package com.ixvoro.weiyang.ui.guanggao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.guanggao.bean.GuangGaoHistoryBean;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class GuangGaoHistoryAdapter extends BaseAdapter{
    private Context context;
    /**
     * The caller's list is stored by reference, so its later changes appear after
     * notifyDataSetChanged.
     */
    private List<GuangGaoHistoryBean> list;
    public GuangGaoHistoryAdapter(Context context, List<GuangGaoHistoryBean> list) {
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
        // The position serves as the id, so ids do not stay with items across insertions or
        // removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means nothing can be recycled, so the row is inflated and its child
        // views cached; otherwise the cached holder comes back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.guanggaohistory_item, parent, false);
            holder.img = (RoundedImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GuangGaoHistoryBean bean=list.get(position);
        GlideUtil.showImg(context, bean.getVideo_pic(), holder.img);
        holder.title.setText(bean.getVideo_title());
        // The time field reuses the same view id as in the ad rows; string concatenation shows a
        // null look_time as the text null.
        holder.time.setText("观看时间："+bean.getLook_time());
        return convertView;
    }
    private class ViewHolder {
        private RoundedImageView img;
        private TextView title,time;
    }
}
