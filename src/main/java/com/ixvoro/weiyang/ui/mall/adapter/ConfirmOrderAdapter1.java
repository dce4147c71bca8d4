/*
 * Draws the product rows nested under each store on the order-confirmation screen: picture, name,
 * spec text, quantity and price. Views are recycled with a ViewHolder kept in the view's tag.
 * Every bind rewrites all five fields, so a recycled row keeps nothing from the product it showed
 * before.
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
import com.ixvoro.weiyang.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ConfirmOrderAdapter1 extends BaseAdapter {
    private Context context;
    private List<ConfirmOrderBean.ProductsBean> list;
  public ConfirmOrderAdapter1(Context context, List<ConfirmOrderBean.ProductsBean> list) {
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
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {

            holder = new ViewHolder();

            // Inflated against viewGroup with attachToRoot false, so the layout params come from
            // the parent list while the list itself adds the row.
            view = LayoutInflater.from(context).inflate(R.layout.confirmorder_item1, viewGroup, false);

            holder.imageView1 = (RoundedImageView) view.findViewById(R.id.imageView1);
            holder.titleTextView = (TextView) view.findViewById(R.id.titleTextView);
            holder.guiges = (TextView) view.findViewById(R.id.guiges);
            holder.numTextView = (TextView) view.findViewById(R.id.numTextView);
            holder.moneyTextView = (TextView) view.findViewById(R.id.moneyTextView);

            //将viewholder存储在view中
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ConfirmOrderBean.ProductsBean itemBean=list.get(i);
        // Image loading is passed to GlideUtil with this row's picture on every bind, including
        // for recycled views.
        GlideUtil.showImg(context,itemBean.getPic(),holder.imageView1);
        holder.titleTextView.setText(itemBean.getName());
        holder.guiges.setText(itemBean.getPath_name());
        // Quantity is shown as "x" plus the count, so a num of 2 reads "x2"; the price gets a "¥ "
        // prefix, so 9.9 reads "¥ 9.9".
        holder.numTextView.setText("x"+itemBean.getNum());
        holder.moneyTextView.setText("¥ "+itemBean.getPrice());
        return view;
    }

    private class ViewHolder {
        private RoundedImageView imageView1;
        private TextView titleTextView, numTextView,moneyTextView,guiges;
        private LinearLayout xiangqingLinearLayout;
    }
}
