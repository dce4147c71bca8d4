/*
 * Lists takeout stores in item_homeweidian rows, caching the five views of a row in a ViewHolder
 * kept as the recycled view's tag. Each bind loads the picture through GlideUtil and writes the
 * name, score, feature and distance. It also replaces the row's click listener, so a recycled row
 * opens the store it now shows.
 */
package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.WeiDianDetails;
import com.ixvoro.weiyang.ui.bean.WeiDianBean;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * Takeout store rows: picture, name, score, feature and distance. A tap opens the store's
 * takeout page.
 */
public class HomeWeiDianAdapter extends BaseAdapter {
    private List<WeiDianBean> list;
    private Context context;

    public HomeWeiDianAdapter(Context context, List<WeiDianBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_homeweidian, parent, false);
            vh.imageView1 = (RoundedImageView) convertView.findViewById(R.id.imageView1);
            vh.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
            vh.fenTextView = (TextView) convertView.findViewById(R.id.fenTextView);
            vh.descTextView = (TextView) convertView.findViewById(R.id.descTextView);
            vh.juliTextView = (TextView) convertView.findViewById(R.id.juliTextView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final WeiDianBean bean = list.get(position);
        GlideUtil.showImg(context, bean.getPic_info(), vh.imageView1);
        vh.titleTextView.setText(bean.getName());
        // The score is shown as given with "分" appended, e.g. average "4.5" shows "4.5分".
        vh.fenTextView.setText(bean.getAverage() + "分");
        vh.descTextView.setText(bean.getFeature());
        // The distance text is set as the bean supplies it, with no unit or formatting added here.
        vh.juliTextView.setText(bean.getJuli());
        // The listener captures this bind's bean; setting it on each bind replaces the one left by
        // the row's previous item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WeiDianDetails.class);
                // Only the store id is passed, under the key "store_id"; nothing else from the
                // bean goes to the store page.
                intent.putExtra("store_id", bean.getStore_id());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    // 复用convertView 结构
    private class ViewHolder {
        private RoundedImageView imageView1;
        private TextView titleTextView;
        private TextView fenTextView;
        private TextView descTextView;
        private TextView juliTextView;
    }
}
