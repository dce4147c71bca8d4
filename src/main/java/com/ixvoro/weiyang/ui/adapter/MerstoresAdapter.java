/*
 * Fills merstores_item rows from MerstoresBean entries: a rounded image loaded through GlideUtil
 * from pic_info, the name as the title, and the feature text as the intro line. Child views are
 * looked up once per inflated row and kept in a ViewHolder tag. Every bind sets all three views,
 * so a recycled row never keeps the previous store's text.
 */
package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.bean.MerstoresBean;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class MerstoresAdapter extends BaseAdapter {
    private List<MerstoresBean> list;
    private Context context;

    public MerstoresAdapter(Context context, List<MerstoresBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.merstores_item, parent, false);
            // The cast requires the layout's imageView1 to be a RoundedImageView. Any other view
            // class there throws ClassCastException on the first inflation.
            vh.imageView1 = (RoundedImageView) convertView
                    .findViewById(R.id.imageView1);
            vh.titleTextView = (TextView) convertView
                    .findViewById(R.id.titleTextView);
            vh.intorTextView = (TextView) convertView
                    .findViewById(R.id.intorTextView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // getView is asked only for positions below getCount, so list.get stays in range as long
        // as the list is not changed between the count and the bind.
        final MerstoresBean bean = list.get(position);

        GlideUtil.showImg(context, bean.getPic_info(), vh.imageView1);
        vh.titleTextView.setText(bean.getName());
        vh.intorTextView.setText(bean.getFeature());

        return convertView;
    }

    // 复用convertView 结构
    private class ViewHolder {
        private RoundedImageView imageView1;
        private TextView titleTextView;
        private TextView intorTextView;
    }
}
