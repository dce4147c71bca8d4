/*
 * Renders MallListBean products into rows of the malllist_item layout: picture, shop name, price
 * with a crossed-out old price, sale count, the s_name field, a flag image and two optional tag
 * texts. getView inflates a row only when no recycled view is given and keeps its child views in a
 * ViewHolder set as the view tag. It then rebinds every field from the bean at that position.
 */
package com.ixvoro.weiyang.ui.mall.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.mall.bean.MallListBean;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class MallListAdapter extends BaseAdapter {


    private Context context;
    private List<MallListBean> list;

    public MallListAdapter(Context context, List<MallListBean> list) {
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
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.malllist_item, parent, false);
            vh.pifa = convertView.findViewById(R.id.pifa);
            vh.yuanjiaTextView = (TextView) convertView.findViewById(R.id.yuanjiaTextView);
            vh.jiangjin = (TextView) convertView.findViewById(R.id.jiangjin);
            vh.youhui = (TextView) convertView.findViewById(R.id.youhui);
            vh.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
            vh.moneyTextView = (TextView) convertView.findViewById(R.id.moneyTextView);
            vh.yishouTextView = (TextView) convertView.findViewById(R.id.yishouTextView);
            vh.intorTextView = (TextView) convertView.findViewById(R.id.intorTextView);
            vh.imageView1 = convertView.findViewById(R.id.imageView1);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // setFlags replaces the paint's whole flag set with strike-through plus anti-aliasing. It
        // runs on every bind, even for recycled rows where these flags are already set.
        vh.yuanjiaTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                | Paint.ANTI_ALIAS_FLAG);
        final MallListBean bean = list.get(position);
        GlideUtil.showImg(context, bean.getPic(), vh.imageView1);
        vh.titleTextView.setText(bean.getShop_name());
        // Prices are shown as the bean's raw value behind a "¥" prefix with no formatting, so a
        // price of "12.5" shows as ¥12.5.
        vh.moneyTextView.setText("¥" + bean.getPrice());
        vh.yuanjiaTextView.setText("¥" + bean.getOld_price());
        vh.yishouTextView.setText(bean.getSale_count());
        vh.intorTextView.setText(bean.getS_name());

        // Writing "1".equals this way round means a null value hides the flag instead of throwing.
        // Any value other than exactly "1" hides it.
        vh.pifa.setVisibility("1".equals(bean.getIf_pifa()) ? View.VISIBLE : View.GONE);

        // TextUtils.isEmpty treats null and "" alike, so either one hides the text. A non-empty
        // value is shown after a one-character prefix. Each branch sets visibility so a recycled
        // row does not keep an earlier row's state.
        if (!TextUtils.isEmpty(bean.getFx_jj_ms())) {
            vh.jiangjin.setVisibility(View.VISIBLE);
            vh.jiangjin.setText("奖" + bean.getFx_jj_ms());
        } else {
            vh.jiangjin.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.getFx_yh_ms())) {
            vh.youhui.setVisibility(View.VISIBLE);
            vh.youhui.setText("减" + bean.getFx_yh_ms());
        } else {
            vh.youhui.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        private RoundedImageView imageView1;
        private TextView titleTextView;
        private TextView moneyTextView;
        private TextView yuanjiaTextView;
        private TextView yishouTextView;
        private TextView intorTextView;
        private TextView jiangjin;
        private TextView youhui;
        private ImageView pifa;
    }

}
