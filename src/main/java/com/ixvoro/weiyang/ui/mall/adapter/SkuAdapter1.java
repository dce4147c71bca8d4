/*
 * Shows the PifaSkusBean entries of an order as a read-only list, each row giving the entry's name
 * and its quantity after an "x". The list view asks getCount for the number of rows and calls
 * getView for each one. getView inflates sku_item1 only when there is no recycled row, and keeps
 * that row's text views in a ViewHolder set as the view's tag.
 */
package com.ixvoro.weiyang.ui.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.mall.bean.ShopOrderBean;

import java.util.List;

public class SkuAdapter1 extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so getCount and getView always read the caller's current
     * list.
     */
    private List<ShopOrderBean.PifaSkusBean> list;


    public SkuAdapter1(Context context, List<ShopOrderBean.PifaSkusBean> list) {
        this.list = list;
        this.context = context;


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
        // The id is just the position, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A null view means there is no recycled row; inflating with attachToRoot false lets the
        // list view add the row itself.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.sku_item1, viewGroup, false);
            holder.titleTextView = (TextView) view.findViewById(R.id.titleTextView);
            holder.numTextView = (TextView) view.findViewById(R.id.numTextView);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ShopOrderBean.PifaSkusBean item = list.get(i);
        holder.titleTextView.setText(item.getSku_pifa_name());
        // A quantity of 3 is shown as "x3".
        holder.numTextView.setText("x" + item.getSku_pifa_num());
        return view;
    }

    private class ViewHolder {
        private TextView titleTextView, numTextView;
        private LinearLayout xiangqingLinearLayout;
    }


}
