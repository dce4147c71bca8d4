/*
 * Shows WeiDianDetailsListBean products as rows of weidianproduct_item with a picture, name,
 * description, price and sold count. Child views are found once per inflated row and kept in a
 * ViewHolder tag, so recycled rows only have their content rewritten.
 */
package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.bean.WeiDianDetailsListBean;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class WeiDianProductAdapter extends BaseAdapter {

    private List<WeiDianDetailsListBean> list;
    private Context context;

    public WeiDianProductAdapter(Context context, List<WeiDianDetailsListBean> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation happens only when no recycled view is given. Passing parent with false lets
        // the row take the parent's layout params without being attached to it.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.weidianproduct_item, parent, false);

            holder.imageView1 = convertView.findViewById(R.id.imageView1);
            holder.titleTextView = convertView.findViewById(R.id.titleTextView);
            holder.descTextView = convertView.findViewById(R.id.descTextView);
            holder.moneyTextView = convertView.findViewById(R.id.moneyTextView);
            holder.yishouTextView = convertView.findViewById(R.id.yishouTextView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WeiDianDetailsListBean item = list.get(position);
        GlideUtil.showImg(context, item.getImage(), holder.imageView1);
        holder.titleTextView.setText(item.getName());
        holder.descTextView.setText(item.getDes());
        // Appending an empty string turns the price into text whatever its type, so setText never
        // treats a number as a resource id.
        holder.moneyTextView.setText(item.getPrice()+"");
        // The sold count follows the fixed prefix with no separator.
        holder.yishouTextView.setText("已售"+item.getSell_mouth());

        return convertView;

    }

    private class ViewHolder {
        private RoundedImageView imageView1;
        private TextView titleTextView;
        private TextView descTextView;
        private TextView moneyTextView;
        private TextView yishouTextView;
    }

}
