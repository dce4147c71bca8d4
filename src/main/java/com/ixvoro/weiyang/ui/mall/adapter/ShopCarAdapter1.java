/*
 * A display-only counterpart of ShopCarAdapter: one row per store ShopCarBean showing the store
 * name and a nested ItemListviewAdapter1 of its products, with no check boxes and no events passed
 * upward. Tapping the store name opens ShopDetails with the store's id under "store_id".
 */
package com.ixvoro.weiyang.ui.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.mall.ShopDetails;
import com.ixvoro.weiyang.ui.mall.bean.ShopCarBean;
import com.ixvoro.weiyang.view.NoScrollListView;

import java.util.List;

public class ShopCarAdapter1 extends BaseAdapter {

    private List<ShopCarBean> list;
    private Context context;

    public ShopCarAdapter1(Context context, List<ShopCarBean> list) {
        this.list = list;
        this.context = context;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Row views looked up once per inflated row and kept in the view's tag.
     */
    private class ViewHolder {
        private NoScrollListView itemlistview;
        private TextView title;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final ShopCarBean data = list.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.shopcar_item1, parent, false);
            viewHolder.itemlistview = (NoScrollListView) convertView.findViewById(R.id.itemlistview);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A new nested adapter per bind, so a recycled row lists the products of the store it now
        // shows.
        ItemListviewAdapter1 itemListviewAdapter = new ItemListviewAdapter1(context, data);
        viewHolder.itemlistview.setAdapter(itemListviewAdapter);

        viewHolder.title.setText(data.getStore_name());
        // The click listener is replaced on every bind, so it captures this row's bean rather than
        // a previous one.
        viewHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopDetails.class);
                intent.putExtra("store_id", data.getStore_id());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
