package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.bean.HotelDetailsBean;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * Deals of one group-buy store on its page: picture, deal name, intro, price with the old price
 * struck through, and sales.
 */
public class HotelDetailsAdapter extends BaseAdapter {
    private List<HotelDetailsBean.StoreGroupListBean> list;
    private Context context;

    public HotelDetailsAdapter(Context context, List<HotelDetailsBean.StoreGroupListBean> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hoteldetails, parent, false);
            vh.imageView1 = (RoundedImageView) convertView.findViewById(R.id.imageView1);
            vh.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
            vh.descTextView = (TextView) convertView.findViewById(R.id.descTextView);
            vh.priceTextView = (TextView) convertView.findViewById(R.id.priceTextView);
            vh.yuanjiaTextView = (TextView) convertView.findViewById(R.id.yuanjiaTextView);
            vh.yishouTextView = (TextView) convertView.findViewById(R.id.yishouTextView);
            vh.yuanjiaTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final HotelDetailsBean.StoreGroupListBean bean = list.get(position);
        GlideUtil.showImg(context, bean.getList_pic(), vh.imageView1);
        vh.titleTextView.setText(bean.getName());
        vh.descTextView.setText(bean.getIntro());
        vh.priceTextView.setText("¥" + bean.getPrice());
        vh.yuanjiaTextView.setText("¥" + bean.getOld_price());
        vh.yishouTextView.setText("已售" + bean.getSale_count());
        return convertView;
    }

    // 复用convertView 结构
    private class ViewHolder {
        private RoundedImageView imageView1;
        private TextView titleTextView;
        private TextView descTextView;
        private TextView priceTextView;
        private TextView yuanjiaTextView;
        private TextView yishouTextView;
    }
}
