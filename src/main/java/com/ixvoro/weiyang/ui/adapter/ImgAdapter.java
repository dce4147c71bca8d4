package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.utils.GlideUtil;

import java.util.List;

/**
 * Picture grid cells, one picture URL each. A String size makes every cell a square of that many
 * pixels; an int limits how many pictures are shown; otherwise cells keep the layout's size.
 */
public class ImgAdapter extends BaseAdapter {
    private List<String> list;
    private Context context;
    /**
     * Side of a cell in pixels, as text (e.g. "180"); null keeps the layout size.
     */
    private String size;
    /**
     * Most pictures shown; -1 shows them all.
     */
    private int max = -1;
    private int layout = R.layout.item_img;

    public ImgAdapter(Context context, List<String> list) {
        this.list = list;
        this.context = context;
    }

    public ImgAdapter(Context context, List<String> list, String size) {
        this.list = list;
        this.context = context;
        this.size = size;
    }

    public ImgAdapter(Context context, List<String> list, int max) {
        this.list = list;
        this.context = context;
        this.max = max;
    }

    // For a subclass that shows the pictures in its own layout (with imageView1).
    protected ImgAdapter(Context context, List<String> list, int max, int layout) {
        this(context, list, max);
        this.layout = layout;
    }

    @Override
    public int getCount() {
        if (max >= 0 && list.size() > max) {
            return max;
        }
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
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
            vh.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
            if (size != null) {
                int px = Integer.parseInt(size);
                convertView.setLayoutParams(new AbsListView.LayoutParams(px, px));
            }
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
