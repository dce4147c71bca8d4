package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueOrderDetailsBean;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * Goods lines of the boutique order details page; the page opens the goods on a tap.
 */
public class BoutiqueOrderDetailsAdapter extends BaseAdapter {
    private List<BoutiqueOrderDetailsBean.ItemBean> list;
    private Context context;

    public BoutiqueOrderDetailsAdapter(Context context, List<BoutiqueOrderDetailsBean.ItemBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_boutiqueorder1, parent, false);
            holder.imageView1 = convertView.findViewById(R.id.imageView1);
            holder.titleTextView = convertView.findViewById(R.id.titleTextView);
            holder.guiges = convertView.findViewById(R.id.guiges);
            holder.numTextView = convertView.findViewById(R.id.numTextView);
            holder.moneyTextView = convertView.findViewById(R.id.moneyTextView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BoutiqueOrderDetailsBean.ItemBean bean = list.get(position);
        GlideUtil.showImg(context, bean.getPic_url(), holder.imageView1);
        holder.titleTextView.setText(bean.getItem_title());
        holder.guiges.setText(bean.getSku_name());
        // The quantity is prefixed with "x", so a number of 2 shows "x2".
        holder.numTextView.setText("x" + bean.getNum());
        // The price gets "¥ " with a space, for example "¥ 19.90".
        holder.moneyTextView.setText("¥ " + bean.getCurrent_price());
        return convertView;
    }

    private class ViewHolder {
        private TextView titleTextView, guiges, numTextView, moneyTextView;
        private RoundedImageView imageView1;
    }
}
