package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.bean.LocalFile;
import com.ixvoro.weiyang.utils.GlideUtil;

import java.util.List;

/**
 * Pictures picked for a review, followed by one "+" cell (at index size) that the caller turns
 * into the photo chooser. The "+" cell is left out once the most pictures a review takes are in.
 */
public class PublishGridAdapter extends BaseAdapter {
    /**
     * Same cap as the album picker's 5 - size.
     */
    private static final int MAX_IMG = 5;
    private List<LocalFile> list;
    private Context context;

    public PublishGridAdapter(Context context, List<LocalFile> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (list.size() < MAX_IMG) {
            return list.size() + 1;
        }
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return i < list.size() ? list.get(i) : null;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_publishgrid, parent, false);
            vh.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
            vh.addTextView = (TextView) convertView.findViewById(R.id.addTextView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        if (position == list.size()) {
            // The add cell.
            vh.imageView1.setVisibility(View.GONE);
            vh.addTextView.setVisibility(View.VISIBLE);
        } else {
            vh.addTextView.setVisibility(View.GONE);
            vh.imageView1.setVisibility(View.VISIBLE);
            GlideUtil.showSDImg(context, list.get(position).getOriginalUri(), vh.imageView1);
        }
        return convertView;
    }

    // 复用convertView 结构
    private class ViewHolder {
        private ImageView imageView1;
        private TextView addTextView;
    }
}
