/*
 * Shows the meals of one takeout order, one item_weidianbuy row for each WeiDianDetailsListBean.
 * getView inflates a row only when no recycled view is offered, caches its four views in a
 * ViewHolder on the row's tag, and then fills all four from the bean at the position on every
 * call. Quantity and price are shown as the bean holds them with only a prefix added, so no sum is
 * computed here.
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

/**
 * Meals of a takeout order: picture, name, quantity and unit price.
 */
public class WeiDianBuyAdapter extends BaseAdapter {
    /**
     * Held by reference and never replaced by this class, so the owner changes its contents and
     * then has the list view refresh.
     */
    private List<WeiDianDetailsListBean> list;
    private Context context;

    public WeiDianBuyAdapter(Context context, List<WeiDianDetailsListBean> list) {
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
        // Positions serve as ids; an id does not follow a meal if the list is reordered.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        // A null convertView means the list view has no row to recycle, so the views are looked up
        // once and cached.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_weidianbuy, parent, false);
            vh.imageView1 = (RoundedImageView) convertView.findViewById(R.id.imageView1);
            vh.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
            vh.numTextView = (TextView) convertView.findViewById(R.id.numTextView);
            vh.moneyTextView = (TextView) convertView.findViewById(R.id.moneyTextView);
            convertView.setTag(vh);
        } else {
            // The tag set at inflate time holds this row's holder, which saves the findViewById
            // calls.
            vh = (ViewHolder) convertView.getTag();
        }
        final WeiDianDetailsListBean bean = list.get(position);
        // The image view is handed to GlideUtil on every bind, so the row's picture follows the
        // meal at this position.
        GlideUtil.showImg(context, bean.getImage(), vh.imageView1);
        vh.titleTextView.setText(bean.getName());
        // A num of 2 shows as x2 and a price of 12.50 as ¥ 12.50; the price is the unit price and
        // is not multiplied by the quantity.
        vh.numTextView.setText("x" + bean.getNum());
        vh.moneyTextView.setText("¥ " + bean.getPrice());
        return convertView;
    }

    // 复用convertView 结构
    private class ViewHolder {
        private RoundedImageView imageView1;
        private TextView titleTextView;
        private TextView numTextView;
        private TextView moneyTextView;
    }
}
