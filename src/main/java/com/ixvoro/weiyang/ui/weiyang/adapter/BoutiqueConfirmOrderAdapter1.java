/*
 * Lists the products of one store on the order-confirmation screen; each row shows the product
 * image, title, SKU name, quantity as "x" plus number and price prefixed with "¥ ".
 * BoutiqueConfirmOrderAdapter creates one per store row, and it reads only the list it is given.
 */
package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueConfirmOrderBean;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class BoutiqueConfirmOrderAdapter1 extends BaseAdapter {
    private List<BoutiqueConfirmOrderBean.ProductsBean> list;
    private Context context;

    public BoutiqueConfirmOrderAdapter1( Context context,  List<BoutiqueConfirmOrderBean.ProductsBean> list) {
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
        // Child views are looked up only on inflation; recycled rows reuse the holder in the tag
        // and are fully rebound below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.confirmorder_item1, parent, false);
            holder.imageView1 = convertView.findViewById(R.id.imageView1);
            holder.titleTextView = convertView.findViewById(R.id.titleTextView);
            holder.guiges = convertView.findViewById(R.id.guiges);
            holder.numTextView = convertView.findViewById(R.id.numTextView);
            holder.moneyTextView = convertView.findViewById(R.id.moneyTextView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BoutiqueConfirmOrderBean.ProductsBean bean = list.get(position);
        // Every field is overwritten on each bind, so no value from a previous product survives in
        // a recycled row.
        GlideUtil.showImg(context, bean.getImg_path(), holder.imageView1);
        holder.titleTextView.setText(bean.getTitle());
        holder.guiges.setText(bean.getSku_name());
        holder.numTextView.setText("x" + (bean.getNumber()));
        holder.moneyTextView.setText("¥ " + bean.getPrice());
        return convertView;
    }

    private class ViewHolder {
        private TextView titleTextView, guiges, numTextView, moneyTextView;
        private RoundedImageView imageView1;
        private LinearLayout xiangqingLinearLayout;
    }
}
