package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.bean.CitySortModel;

import java.util.List;

/**
 * A-Z city list. The first city of each initial letter shows that letter above it, and the side
 * bar jumps through getPositionForSection.
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private List<CitySortModel> list;
    private Context context;

    public SortAdapter(Context context, List<CitySortModel> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * Shows another list (the search filter's result) in place of the current one.
     */
    public void updateListView(List<CitySortModel> list) {
        this.list = list;
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sort, parent, false);
            vh.catalogTextView = (TextView) convertView.findViewById(R.id.catalogTextView);
            vh.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final CitySortModel bean = list.get(position);
        // The letter header shows only on the first row of its letter.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            vh.catalogTextView.setVisibility(View.VISIBLE);
            vh.catalogTextView.setText(bean.getFirst() == null ? "#" : bean.getFirst());
        } else {
            vh.catalogTextView.setVisibility(View.GONE);
        }
        vh.titleTextView.setText(bean.getHtml());
        return convertView;
    }

    /**
     * The initial letter of the row as a char; rows without an A-Z initial count as '#'.
     */
    @Override
    public int getSectionForPosition(int position) {
        String first = list.get(position).getFirst();
        return first == null || first.length() == 0 ? '#' : first.charAt(0);
    }

    /**
     * The first row whose initial is the given letter, or -1 when no city starts with it.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    // 复用convertView 结构
    private class ViewHolder {
        private TextView catalogTextView;
        private TextView titleTextView;
    }
}
