/*
 * Binds each product of one store on the confirm-order screen: its picture loaded through
 * GlideUtil, its name, and a nested list of its SKU lines rendered by SkuAdapter. It serves as the
 * inner adapter of PiFaConfirmOrderAdapter and only displays, with no listeners and no writes back
 * to the beans.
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
import com.ixvoro.weiyang.view.NoScrollListView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class PiFaConfirmOrderAdapter1 extends BaseAdapter {

    private List<ConfirmOrderBean.ProductsBean> list;
    private Context context;

    public PiFaConfirmOrderAdapter1(Context context, List<ConfirmOrderBean.ProductsBean> list) {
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
        private RoundedImageView imageView1;
        private TextView titleTextView;
        private NoScrollListView skulistview;
        private LinearLayout xiangqingLinearLayout;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        ConfirmOrderBean.ProductsBean data = list.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.pifaconfirmorder_item1, parent, false);
            viewHolder.imageView1 = (RoundedImageView) convertView.findViewById(R.id.imageView1);
            viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
            viewHolder.skulistview = (NoScrollListView) convertView.findViewById(R.id.skulistview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image request is issued on every bind, so a recycled row is given the current
        // product's picture.
        GlideUtil.showImg(context, data.getPic(), viewHolder.imageView1);
        viewHolder.titleTextView.setText(data.getName());
        // A fresh SkuAdapter per bind, fed with this product's getPifa_skus list, keeps recycled
        // rows from showing another product's SKUs.
        viewHolder.skulistview.setAdapter(new SkuAdapter(context, data.getPifa_skus()));
        return convertView;
    }
}
