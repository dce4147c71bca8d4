/*
 * Shows cart contents grouped by store: each row holds a store title, a group checkbox and a
 * nested non-scrolling list of that store's products bound by WYItemListviewAdapter. Group check
 * toggles and any notice from the nested list are both reported to the single OnNoticeListener
 * with the store's row position. The adapter flips the check flags on the beans directly, so the
 * listener sees the updated state when it is called.
 */
package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueCarListBean;
import com.ixvoro.weiyang.view.NoScrollListView;

import java.util.List;

public class BoutiqueCarAdapter extends BaseAdapter {
    private List<BoutiqueCarListBean> list;
    private Context context;
    /**
     * Must be set before the first notice arrives; both the nested-list callback and the group
     * checkbox call it without a null check.
     */
    private OnNoticeListener onNoticeListener;

    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }

    public BoutiqueCarAdapter(Context context, List<BoutiqueCarListBean> list) {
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.boutiquecar_item1, parent, false);
            holder.itemlistview = convertView.findViewById(R.id.itemlistview);
            holder.title = convertView.findViewById(R.id.title);
            holder.xuanze = convertView.findViewById(R.id.xuanze);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BoutiqueCarListBean boutiqueCarListBean = list.get(position);
        // A new nested adapter is built on every bind, so the product list always reflects the
        // current bean, even in a recycled row.
        WYItemListviewAdapter adapter = new WYItemListviewAdapter(context, boutiqueCarListBean);
        adapter.setOnNoticeListener(new OnNoticeListener() {
            @Override
            public void setNoticeListener(int code, int position1, String json) {
                // The nested adapter's own position and json are dropped; the outer store position
                // and an empty string are forwarded with the same code.
                onNoticeListener.setNoticeListener(code, position, "");
            }
        });
        holder.itemlistview.setAdapter(adapter);

        holder.xuanze.setChecked(boutiqueCarListBean.isGroupIsChecked());
        holder.title.setText(boutiqueCarListBean.getStore_name());

        // Order matters: each product is set to the negation of the group flag before the group
        // flag itself is flipped, so an unchecked group with three products gets all three checked
        // and is then marked checked.
        holder.xuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int groupsize = boutiqueCarListBean.getProducts().size();
                for (int i = 0; i < groupsize; i++) {
                    boutiqueCarListBean.getProducts().get(i).setChildIsChecked(!boutiqueCarListBean.isGroupIsChecked());

                }
                boutiqueCarListBean.setGroupIsChecked(!boutiqueCarListBean.isGroupIsChecked());
                onNoticeListener.setNoticeListener(0, position, "");
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView title;
        private NoScrollListView itemlistview;
        private CheckBox xuanze;
    }
}
