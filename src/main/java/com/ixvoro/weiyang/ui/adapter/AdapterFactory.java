package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.bean.FactoryBean;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * Factory rows: logo, name and introduction.
 */
public class AdapterFactory extends BaseAdapter {
    private List<FactoryBean> list;
    private Context context;

    public AdapterFactory(Context context, List<FactoryBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_factory, parent, false);
            vh.imageView1 = (RoundedImageView) convertView.findViewById(R.id.imageView1);
            vh.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
            vh.descTextView = (TextView) convertView.findViewById(R.id.descTextView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final FactoryBean bean = list.get(position);
        GlideUtil.showImg(context, bean.getPic_info(), vh.imageView1);
        vh.titleTextView.setText(bean.getName());
        vh.descTextView.setText(bean.getTxt_info());
        return convertView;
    }

    // 复用convertView 结构
    private class ViewHolder {
        private RoundedImageView imageView1;
        private TextView titleTextView;
        private TextView descTextView;
    }
}
