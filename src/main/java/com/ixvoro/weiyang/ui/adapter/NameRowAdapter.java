package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;

import java.util.List;

/**
 * Base of the lists whose rows show one name (nameTextView of the given layout); the pages read
 * the tapped row from their own list. SelectNameRowAdapter also marks the selected row.
 */
public abstract class NameRowAdapter<T> extends BaseAdapter {

    private List<T> list;
    protected Context context;
    private int layout;


    protected NameRowAdapter(Context context, List<T> list, int layout) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        T bean = list.get(position);
        viewHolder.nameTextView.setText(getName(bean));
        onBind(convertView, viewHolder.nameTextView, bean);
        return convertView;
    }

    // The name the row shows.
    protected abstract String getName(T bean);

    // Called after the name is set, for rows that show more (see SelectNameRowAdapter).
    protected void onBind(View row, TextView nameTextView, T bean) {
    }

    private class ViewHolder {
        private TextView nameTextView;
    }
}
