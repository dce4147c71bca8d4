/*
 * Backs an AdapterView with ad video rows: each GuangGaoBean becomes an inflated guanggao_item row
 * that shows a rounded thumbnail loaded through GlideUtil, the video title and a play-count label.
 * Rows are recycled through a ViewHolder kept in the view tag, so the child lookups run once per
 * inflated row.
 */
package com.ixvoro.weiyang.ui.guanggao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.guanggao.bean.GuangGaoBean;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class GuangGaoAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is stored by reference, so its later changes appear after
     * notifyDataSetChanged.
     */
    private List<GuangGaoBean> list;

    public GuangGaoAdapter(Context context, List<GuangGaoBean> list) {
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
        // A null convertView means no recycled row is available, so the row is inflated and its
        // child views cached in a new holder; a recycled row reuses its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.guanggao_item, parent, false);
            holder.img = (RoundedImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GuangGaoBean bean = list.get(position);
        GlideUtil.showImg(context, bean.getVideo_pic(), holder.img);
        holder.title.setText(bean.getVideo_title());
        // The text is the escaped prefix, then put_num, then a suffix; string concatenation prints
        // a null put_num as the text null.
        holder.time.setText("\u64ad\u653e\ufe0f\u91cf\uff1a" + bean.getPut_num() + "\u6b21");
        return convertView;
    }

    private class ViewHolder {
        private RoundedImageView img;
        private TextView title, time;
    }
}
