/*
 * Fills the nested goods list of one shop order. For each goods entry it loads the picture through
 * GlideUtil and shows the name, unit price, quantity and subtotal. When an entry has wholesale
 * SKUs, it nests a SkuAdapter1 list under it. MallOrderAdapter builds a new instance on every
 * order-row bind.
 */
package com.ixvoro.weiyang.ui.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.mall.bean.ShopOrderBean;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.view.NoScrollListView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class MallOrderAdapter1 extends BaseAdapter {
    /**
     * Holds the same list reference the caller passes in, which is one order's goods_arr.
     */
    private List<ShopOrderBean.GoodsArrBean> list;
    private Context context;

    public MallOrderAdapter1(Context context, List<ShopOrderBean.GoodsArrBean> list) {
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
        ViewHolder viewHolder;
        // Views are looked up only when a row is inflated; recycled rows reuse the holder kept in
        // their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.mallorder_item1, parent, false);
            viewHolder.pifalistview = convertView.findViewById(R.id.pifalistview);
            viewHolder.imageView1 = convertView.findViewById(R.id.imageView1);
            viewHolder.titleTextView = convertView.findViewById(R.id.titleTextView);
            viewHolder.haoTextView = convertView.findViewById(R.id.haoTextView);
            viewHolder.numTextView = convertView.findViewById(R.id.numTextView);
            viewHolder.moneyTextView = convertView.findViewById(R.id.moneyTextView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ShopOrderBean.GoodsArrBean goodsArrBean = list.get(position);
        GlideUtil.showImg(context, goodsArrBean.getShop_pic(), viewHolder.imageView1);
        viewHolder.titleTextView.setText(goodsArrBean.getShop_name());
        // Example: current_price 12.5, num 4 and amount 50 give "¥ 12.5", "x4" and the subtotal
        // line "小计：¥ 50". The amount is read from the bean and is not computed here.
        viewHolder.haoTextView.setText("¥ " + goodsArrBean.getCurrent_price());
        viewHolder.numTextView.setText("x" + goodsArrBean.getNum());
        viewHolder.moneyTextView.setText("小计：¥ " + goodsArrBean.getAmount());
        // Only items with pifa_skus get a new SkuAdapter1. Otherwise pifalistview has its
        // adapter cleared.
        if (goodsArrBean.getPifa_skus() != null) {
            viewHolder.pifalistview.setAdapter(new SkuAdapter1(context, goodsArrBean.getPifa_skus()));
        } else {
            // Clearing matters on a recycled row, which would otherwise keep showing the previous
            // item's SKU list.
            viewHolder.pifalistview.setAdapter(null);
        }
        return convertView;
    }

    /**
     * Holds the views of one goods row, found once when the row is inflated.
     */
    private class ViewHolder {
        private RoundedImageView imageView1;
        private TextView titleTextView;
        private TextView haoTextView, numTextView, moneyTextView;
        private NoScrollListView pifalistview;
    }
}
