package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * Base of the lists whose rows show a picture, a title and one line under it (the given text view
 * of the given layout); EditRowAdapter adds the edit mode of the collection and follow lists.
 */
public abstract class PicRowAdapter<T> extends BaseAdapter {
    private List<T> list;
    protected Context context;
    private int layout;
    private int textId;

    protected PicRowAdapter(Context context, List<T> list, int layout, int textId) {
        this.list = list;
        this.context = context;
        this.layout = layout;
        this.textId = textId;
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
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
            vh.imageView1 = (RoundedImageView) convertView.findViewById(R.id.imageView1);
            vh.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
            vh.textView = (TextView) convertView.findViewById(textId);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        T bean = list.get(position);
        GlideUtil.showImg(context, getPic(bean), vh.imageView1);
        vh.titleTextView.setText(getTitle(bean));
        vh.textView.setText(getText(bean));
        onBind(convertView, bean);
        return convertView;
    }

    protected abstract String getPic(T bean);

    protected abstract String getTitle(T bean);

    // The line under the title.
    protected abstract String getText(T bean);

    // Called after the row is filled, for rows that do more (see EditRowAdapter).
    protected void onBind(View row, T bean) {
    }

    // 复用convertView 结构
    private class ViewHolder {
        private RoundedImageView imageView1;
        private TextView titleTextView;
        private TextView textView;
    }
}
