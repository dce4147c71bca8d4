/*
 * Shows the wholesale cart grouped by store. Each row holds a store title, a store checkbox and a
 * nested PiFaItemAdapter list of that store's products. The store checkbox sets the checked state
 * of the store, every product and every product SKU in one pass, then reports flag 0 with the row
 * position. Events from the nested list are passed up with the store's position, and tapping the
 * title opens the store page.
 */
package com.ixvoro.weiyang.ui.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.ui.mall.ShopDetails;
import com.ixvoro.weiyang.ui.mall.bean.ShopCarBean;
import com.ixvoro.weiyang.view.NoScrollListView;

import java.util.List;

public class PiFaCarAdapter extends BaseAdapter {
    private List<ShopCarBean> list;
    private Context context;
    /**
     * Set it before any checkbox in this list or its nested lists is used, because both paths call
     * it without a check.
     */
    private OnNoticeListener onNoticeListener;

    public PiFaCarAdapter(Context context, List<ShopCarBean> list) {
        this.list = list;
        this.context = context;
    }

    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.pifacar_item, parent, false);
            viewHolder.itemlistview = convertView.findViewById(R.id.itemlistview);
            viewHolder.title = convertView.findViewById(R.id.title);
            viewHolder.xuanze = convertView.findViewById(R.id.xuanze);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ShopCarBean bean = list.get(position);
        // A new nested adapter is bound on every call, so a recycled row always lists this store's
        // products.
        PiFaItemAdapter adapter = new PiFaItemAdapter(context, bean);
        // Child events are reported with this store's position
        adapter.setOnNoticeListener(new OnNoticeListener() {
            @Override
            public void setNoticeListener(int flag, int childPosition, String text) {
                // The child's position and text are dropped; the host receives the child's flag,
                // this store's position and empty text.
                onNoticeListener.setNoticeListener(flag, position, "");
            }
        });
        viewHolder.itemlistview.setAdapter(adapter);
        // The store checkbox only mirrors groupIsChecked; the state is changed in the click
        // handler below.
        viewHolder.xuanze.setChecked(bean.isGroupIsChecked());
        viewHolder.title.setText(bean.getStore_name());
        viewHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ShopDetails.class);
                i.putExtra("store_id", bean.getStore_id());
                context.startActivity(i);
            }
        });
        viewHolder.xuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle the store together with all its products and SKUs
                int count1 = bean.getProduct_list().size();
                for (int i = 0; i < count1; i++) {
                    bean.getProduct_list().get(i).setChildIsChecked(!bean.isGroupIsChecked());
                    // Each product must have a non-null pifa_skus list here.
                    int count2 = bean.getProduct_list().get(i).getPifa_skus().size();
                    for (int j = 0; j < count2; j++) {
                        bean.getProduct_list().get(i).getPifa_skus().get(j).setChildIsChecked(!bean.isGroupIsChecked());
                    }
                }
                bean.setGroupIsChecked(!bean.isGroupIsChecked());
                // Flag 0 with the store position lets the host refresh after the change.
                onNoticeListener.setNoticeListener(0, position, "");
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private NoScrollListView itemlistview;
        private TextView title;
        private CheckBox xuanze;
    }
}
