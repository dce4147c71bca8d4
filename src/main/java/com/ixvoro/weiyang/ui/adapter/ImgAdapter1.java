package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.utils.GlideUtil;

import java.util.List;

/**
 * Store photos one under another, each the full width of the list.
 */
public class ImgAdapter1 extends BaseAdapter {
    private List<String> list;
    private Context context;

    public ImgAdapter1(Context context, List<String> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_img1, parent, false);
            vh.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        GlideUtil.showImg(context, list.get(position), vh.imageView1);
        return convertView;
    }

    // 复用convertView 结构
    private class ViewHolder {
        private ImageView imageView1;
    }
}
