/*
 * Display-only list of the SKU lines of one product on the confirm-order screen, used inside
 * PiFaConfirmOrderAdapter1. Each line shows the name, the quantity after "x", and the price after
 * "¥ ", with no state or listeners.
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
import com.ixvoro.weiyang.ui.mall.bean.ConfirmOrderBean;

import java.util.List;

public class SkuAdapter extends BaseAdapter {

    private List<ConfirmOrderBean.PifaSkusBean> list;
    private Context context;

    public SkuAdapter(Context context, List<ConfirmOrderBean.PifaSkusBean> list) {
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
        private TextView titleTextView;
        private TextView numTextView;
        private LinearLayout xiangqingLinearLayout;
        private TextView moneyTextView;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        ConfirmOrderBean.PifaSkusBean data = list.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.sku_item, parent, false);
            viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
            viewHolder.numTextView = (TextView) convertView.findViewById(R.id.numTextView);
            viewHolder.moneyTextView = (TextView) convertView.findViewById(R.id.moneyTextView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.titleTextView.setText(data.getName());
        // String concatenation shows the value as is. For example, sku_num 3 shows "x3", and a
        // null value would show "xnull".
        viewHolder.numTextView.setText("x" + data.getSku_num());
        // The price is shown as returned by getPrice, with no rounding or formatting.
        viewHolder.moneyTextView.setText("¥ " + data.getPrice());
        return convertView;
    }
}
