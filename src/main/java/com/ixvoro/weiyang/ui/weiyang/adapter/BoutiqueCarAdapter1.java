/*
 * Adapts a list of store-group cart beans to rows inflated from shopcar_item1, keeping each row's
 * nested list view and title view in a ViewHolder stored in the row's tag.
 */
package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueCarListBean;
import com.ixvoro.weiyang.view.NoScrollListView;

import java.util.List;

public class BoutiqueCarAdapter1 extends BaseAdapter {
    private List<BoutiqueCarListBean> list;
    private Context context;

    public BoutiqueCarAdapter1(Context context, List<BoutiqueCarListBean> list) {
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its child views looked up only when no recycled view is passed in;
        // otherwise the holder comes back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.shopcar_item1, parent, false);
            holder.itemlistview = convertView.findViewById(R.id.itemlistview);
            holder.title = convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BoutiqueCarListBean boutiqueCarListBean = list.get(position);
        return convertView;
    }

    /**
     * Holds the nested list and title views, looked up once per inflated row.
     */
    private class ViewHolder {
        private NoScrollListView itemlistview;
        private TextView title;
    }
}
