/*
 * Shows a list of records as rows of one layout, holding the caller's list itself rather than a
 * copy. getView inflates a row only when no recycled view comes in, caches its four TextViews in a
 * ViewHolder kept as the view's tag, and then passes the holder and the record to the subclass's
 * bind.
 */
package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;

import java.util.List;

/**
 * Base of the wallet log lists: one row per record in the given layout (titleTextView, typeTextView,
 * timeTextView, moneyTextView), filled by bind.
 */
public abstract class LogRowAdapter<T> extends BaseAdapter {

    /**
     * Must not be null, because getCount calls size on it; edits to this list appear after
     * notifyDataSetChanged.
     */
    protected List<T> list;
    protected Context context;
    private int layout;


    protected LogRowAdapter(Context context, List<T> list, int layout) {
        this.list = list;
        this.context = context;
        this.layout = layout;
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
        // The position doubles as the id, so an id stays tied to a record only while the list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The parent is passed so the layout's own parameters apply, with attach set to false
            // because the list adds the row itself.
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
            viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
            viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
            viewHolder.moneyTextView = (TextView) convertView.findViewById(R.id.moneyTextView);
            viewHolder.typeTextView = (TextView) convertView.findViewById(R.id.typeTextView);
            // The tag lets a recycled row skip the four lookups the next time it is shown.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bind(viewHolder, list.get(position));
        return convertView;
    }

    // Sets all four fields, so a recycled row keeps nothing of the one before.
    protected abstract void bind(ViewHolder viewHolder, T bean);

    protected static class ViewHolder {
        protected TextView titleTextView, timeTextView, moneyTextView, typeTextView;
    }
}
