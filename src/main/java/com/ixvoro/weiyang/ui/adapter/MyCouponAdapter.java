/*
 * Shows the user's coupons in mycoupon_item rows and opens a coupon's detail screen on tap. Each
 * bind writes the name, a value label chosen by coupon type, a state image chosen by status, the
 * usage text, and an expiry date formatted by AllUtils.timesYR. The row click listener is replaced
 * on every bind and captures that position's bean, so a recycled row opens the coupon it currently
 * shows. The detail screen is started from the adapter's context.
 */
package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.CouponItemDetails;
import com.ixvoro.weiyang.ui.bean.MyCouponBean;
import com.ixvoro.weiyang.utils.AllUtils;

import java.util.List;

public class MyCouponAdapter extends BaseAdapter {
    private List<MyCouponBean> list;
    private Context context;

    public MyCouponAdapter(Context context, List<MyCouponBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.mycoupon_item, parent, false);
            vh.nameTextView = (TextView) convertView
                    .findViewById(R.id.nameTextView);
            vh.zhekouTextView = (TextView) convertView
                    .findViewById(R.id.zhekouTextView);
            vh.titleTextView = (TextView) convertView
                    .findViewById(R.id.titleTextView);
            vh.timeTextView = (TextView) convertView
                    .findViewById(R.id.timeTextView);
            vh.lingquTextView = (TextView) convertView
                    .findViewById(R.id.lingquTextView);
            vh.lingquImageView = (ImageView) convertView
                    .findViewById(R.id.lingquImageView);
            vh.itemLinearLayout = (LinearLayout) convertView
                    .findViewById(R.id.itemLinearLayout);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below can capture this position's bean.
        final MyCouponBean bean = list.get(position);
        vh.nameTextView.setText(bean.getFavour_name());
        // Type "1" shows a fixed amount; for example, reduce_money 10 gives "¥10". Any other type,
        // null included, shows a discount; for example, favour_discount 8.5 gives "8.5折". Calling
        // equals on the literal keeps a null type from throwing.
        if ("1".equals(bean.getFavour_type())){
            vh.zhekouTextView.setText("¥"+bean.getReduce_money());
        }else{
            vh.zhekouTextView.setText(bean.getFavour_discount()+"折");
        }
        // Status "1" selects img125, "2" selects img123, and any other value selects img122. Every
        // branch hides the text label and shows the image, so the label stays hidden for all
        // coupons here.
        if ("1".equals(bean.getStatus())){
            vh.lingquTextView.setVisibility(View.GONE);
            vh.lingquImageView.setVisibility(View.VISIBLE);
            vh.lingquImageView.setImageResource(R.mipmap.img125);
        }else if("2".equals(bean.getStatus())){
            vh.lingquTextView.setVisibility(View.GONE);
            vh.lingquImageView.setVisibility(View.VISIBLE);
            vh.lingquImageView.setImageResource(R.mipmap.img123);
        }else{
            vh.lingquTextView.setVisibility(View.GONE);
            vh.lingquImageView.setVisibility(View.VISIBLE);
            vh.lingquImageView.setImageResource(R.mipmap.img122);
        }
        vh.titleTextView.setText(bean.getSyxz());
        // The label is fixed text followed by whatever AllUtils.timesYR returns for stop_time.
        vh.timeTextView.setText("有效期至："+AllUtils.timesYR(bean.getStop_time()));

        vh.itemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CouponItemDetails.class);
                // Passes the coupon's user_favour_id and a lingqu flag of false as extras to
                // CouponItemDetails.
                intent.putExtra("user_favour_id", bean.getUser_favour_id());
                intent.putExtra("lingqu", false);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    // 复用convertView 结构
    private class ViewHolder {
        private TextView nameTextView;
        private TextView zhekouTextView;
        private TextView titleTextView;
        private TextView timeTextView;
        private TextView lingquTextView;
        private ImageView lingquImageView;
        private LinearLayout itemLinearLayout;
    }
}
