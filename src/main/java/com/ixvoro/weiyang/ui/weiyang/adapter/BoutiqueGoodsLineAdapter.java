/*
 * Binds goods lines for order screens whose beans share the same five values but are of different
 * types. getView inflates or reuses a row and passes the holder and the bean to the subclass's
 * bind. bind then calls show, which loads the picture and sets the four texts. Only the value
 * lookup differs between subclasses, so the layout and formatting live here.
 */
package com.ixvoro.weiyang.ui.weiyang.adapter;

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
 * Base of the boutique order goods lines (item_boutiqueorder1): picture, title, spec, count and
 * price; each subclass hands over its bean's values in bind.
 */
public abstract class BoutiqueGoodsLineAdapter<T> extends BaseAdapter {
    /**
     * The caller's list is stored as given, so getCount and getView read its current size and
     * items.
     */
    private List<T> list;
    private Context context;

    protected BoutiqueGoodsLineAdapter(Context context, List<T> list) {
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
        return position;
    }

    /**
     * The row's views are looked up once when it is inflated and read back from the tag on reuse.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_boutiqueorder1, parent, false);
            holder.imageView1 = convertView.findViewById(R.id.imageView1);
            holder.titleTextView = convertView.findViewById(R.id.titleTextView);
            holder.guiges = convertView.findViewById(R.id.guiges);
            holder.numTextView = convertView.findViewById(R.id.numTextView);
            holder.moneyTextView = convertView.findViewById(R.id.moneyTextView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The subclass picks the values, and show overwrites every view, so a recycled row does
        // not keep the previous line's content.
        bind(holder, list.get(position));
        return convertView;
    }

    // Calls show with the bean's values.
    protected abstract void bind(ViewHolder holder, T bean);

    /**
     * The texts are set as given. A null num or price is turned into the text "null" by the string
     * concatenation, for example "xnull".
     */
    protected void show(ViewHolder holder, String pic_url, String item_title, String sku_name, String num,
                        String current_price) {
        GlideUtil.showImg(context, pic_url, holder.imageView1);
        holder.titleTextView.setText(item_title);
        holder.guiges.setText(sku_name);
        // The quantity is prefixed with "x", so a number of 2 shows "x2".
        holder.numTextView.setText("x" + num);
        // The price gets "¥ " with a space, for example "¥ 19.90".
        holder.moneyTextView.setText("¥ " + current_price);
    }

    /**
     * The holder is protected so subclasses can name it in bind. Its fields are private, so only
     * this class's show writes to them.
     */
    protected class ViewHolder {
        private TextView titleTextView, guiges, numTextView, moneyTextView;
        private RoundedImageView imageView1;
    }
}
