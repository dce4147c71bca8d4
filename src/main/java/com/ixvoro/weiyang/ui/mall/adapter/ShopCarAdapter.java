/*
 * Top-level shopping-cart adapter with one row per store ShopCarBean: a store check box, the store
 * name linking to ShopDetails, and a nested ItemListviewAdapter for the store's products. Tapping
 * the store check box pushes the new state to every product's childIsChecked, then flips
 * groupIsChecked. Events from the nested adapter and from this check box reach this adapter's
 * OnNoticeListener with the store's row position in place of any inner position, so the screen
 * knows which store changed.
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

public class ShopCarAdapter extends BaseAdapter {

    private List<ShopCarBean> list;
    private Context context;

    public ShopCarAdapter(Context context, List<ShopCarBean> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * Must be set before any check change or nested event, since both call it without a null
     * check.
     */
    private OnNoticeListener onNoticeListener;

    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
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

    private class ViewHolder {
        private NoScrollListView itemlistview;
        private TextView title;
        private CheckBox xuanze;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final ShopCarBean data = list.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.shopcar_item, parent, false);
            viewHolder.itemlistview = (NoScrollListView) convertView.findViewById(R.id.itemlistview);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.xuanze = (CheckBox) convertView.findViewById(R.id.xuanze);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A new nested adapter is built per bind from this store's bean, and its listener is
        // recreated here so it captures the current row position.
        ItemListviewAdapter itemListviewAdapter = new ItemListviewAdapter(context, data);
        itemListviewAdapter.setOnNoticeListener(new OnNoticeListener() {
            @Override
            public void setNoticeListener(int type, int itemPosition, String result) {
                // itemPosition is dropped, and only the type is passed on with the store's
                // position.
                onNoticeListener.setNoticeListener(type, position, "");
            }
        });
        viewHolder.itemlistview.setAdapter(itemListviewAdapter);


        // The group state is read from the bean on every bind, so recycled rows show the right
        // state.
        viewHolder.xuanze.setChecked(data.isGroupIsChecked());
        viewHolder.title.setText(data.getStore_name());
        viewHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopDetails.class);
                intent.putExtra("store_id", data.getStore_id());
                context.startActivity(intent);
            }
        });
        viewHolder.xuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int size = data.getProduct_list().size();
                for (int i = 0; i < size; i++) {
                    // The negation is read before the group flag flips on the next step. For
                    // example, with the group unchecked, all products become true and then the
                    // group becomes true. SKU-level flags are not touched here.
                    data.getProduct_list().get(i).setChildIsChecked(!data.isGroupIsChecked());
                }
                data.setGroupIsChecked(!data.isGroupIsChecked());
                // Reports type 0 with this store's row position.
                onNoticeListener.setNoticeListener(0, position, "");
            }
        });
        return convertView;
    }
}
