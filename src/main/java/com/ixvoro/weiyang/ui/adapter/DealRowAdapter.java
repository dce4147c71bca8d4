/*
 * Abstract ListView adapter for group-buy deal rows that leaves only the value mapping to
 * subclasses. getView inflates the subclass's layout once per new row, puts the six views into a
 * ViewHolder and strikes through the old-price view. It then calls bind for every row, and bind is
 * meant to call show, which loads the picture and formats the price, old price and sales text.
 */
package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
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
 * Base of the group-buy deal rows: picture, deal name, intro, price with the old price struck
 * through, and sales; each subclass hands over its bean's values in bind.
 */
public abstract class DealRowAdapter<T> extends BaseAdapter {
    private List<T> list;
    private Context context;
    /**
     * Layout resource supplied by the subclass, which must contain all six ids looked up in
     * getView.
     */
    private int layout;

    protected DealRowAdapter(Context context, List<T> list, int layout) {
        this.list = list;
        this.context = context;
        this.layout = layout;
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
            vh.descTextView = (TextView) convertView.findViewById(R.id.descTextView);
            vh.priceTextView = (TextView) convertView.findViewById(R.id.priceTextView);
            vh.yuanjiaTextView = (TextView) convertView.findViewById(R.id.yuanjiaTextView);
            vh.yishouTextView = (TextView) convertView.findViewById(R.id.yishouTextView);
            // Set once when the view is created: the strike-through flag stays on the TextView's
            // paint, so recycled rows keep it. ANTI_ALIAS is included because setFlags replaces
            // every paint flag.
            vh.yuanjiaTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Runs for both new and recycled rows, so every view in the holder is overwritten for the
        // current item.
        bind(vh, list.get(position));
        return convertView;
    }

    // Calls show with the bean's values.
    protected abstract void bind(ViewHolder vh, T bean);

    /**
     * For example, price "29", old_price "39" and sale_count "120" show as ¥29, a struck-through
     * ¥39 and 已售120.
     */
    protected void show(ViewHolder vh, String list_pic, String name, String intro, String price, String old_price,
                        String sale_count) {
        GlideUtil.showImg(context, list_pic, vh.imageView1);
        vh.titleTextView.setText(name);
        vh.descTextView.setText(intro);
        vh.priceTextView.setText("¥" + price);
        vh.yuanjiaTextView.setText("¥" + old_price);
        vh.yishouTextView.setText("已售" + sale_count);
    }

    // 复用convertView 结构
    protected class ViewHolder {
        private RoundedImageView imageView1;
        private TextView titleTextView;
        private TextView descTextView;
        private TextView priceTextView;
        private TextView yuanjiaTextView;
        private TextView yishouTextView;
    }
}
