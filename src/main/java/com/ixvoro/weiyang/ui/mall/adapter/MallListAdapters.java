/*
 * Renders MallListBean products as cells of the malllist_items layout, with the same field binding
 * as MallListAdapter. The constructor works out a size from the screen width once. Each newly
 * inflated cell gives its image container that height while filling the parent's width. Recycled
 * cells keep their ViewHolder in the view tag and skip that setup.
 */
package com.ixvoro.weiyang.ui.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.mall.bean.MallListBean;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class MallListAdapters extends BaseAdapter {
    /**
     * Height in pixels given to each cell's image container, fixed at construction.
     */
    private int width;

    private Context context;
    private List<MallListBean> list;

    public MallListAdapters(Context context, List<MallListBean> list) {
        this.list = list;
        this.context = context;
        // The cast means the adapter must be built with an Activity context, or it throws
        // ClassCastException.
        width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        // Example: on a display 1080 pixels wide, if AllUtils.dip2px(context, 20) returns 60,
        // width becomes 1080 / 2 - 60 = 480. The display width is read only here, so it is not
        // recomputed if the window size changes while this adapter lives.
        width = width / 2 - AllUtils.dip2px(context, 20);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.malllist_items, parent, false);
            vh.jiangjin = (TextView) convertView.findViewById(R.id.jiangjin);
            vh.youhui = (TextView) convertView.findViewById(R.id.youhui);
            vh.yuanjiaTextView = (TextView) convertView.findViewById(R.id.yuanjiaTextView);
            vh.viewRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.viewRelativeLayout);
            vh.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
            vh.moneyTextView = (TextView) convertView.findViewById(R.id.moneyTextView);
            vh.yishouTextView = (TextView) convertView.findViewById(R.id.yishouTextView);
            vh.intorTextView = (TextView) convertView.findViewById(R.id.intorTextView);
            vh.pifa = convertView.findViewById(R.id.pifa);
            vh.imageView1 = convertView.findViewById(R.id.imageView1);

            //动态设置控件宽高
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width);
            // The height is set only for freshly inflated cells. Recycled cells keep the params
            // they were given, which is enough because width never changes.
            vh.viewRelativeLayout.setLayoutParams(layoutParams);

            // Unlike MallListAdapter, the strike-through flag is set once at inflation and stays
            // with the view through reuse.
            vh.yuanjiaTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                    | Paint.ANTI_ALIAS_FLAG);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final MallListBean bean = list.get(position);
        GlideUtil.showImg(context, bean.getPic(), vh.imageView1);

        vh.titleTextView.setText(bean.getShop_name());
        vh.moneyTextView.setText("¥" + bean.getPrice());
        vh.yuanjiaTextView.setText("¥" + bean.getOld_price());
        vh.yishouTextView.setText(bean.getSale_count());
        vh.intorTextView.setText(bean.getS_name());
        // A null value, or any value other than "1", hides the flag image. The two tag texts below
        // are hidden when their value is null or empty and are otherwise shown after a
        // one-character prefix.
        vh.pifa.setVisibility("1".equals(bean.getIf_pifa()) ? View.VISIBLE : View.GONE);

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
        private TextView intorTextView;
        private TextView yuanjiaTextView;
        private RelativeLayout viewRelativeLayout;
        private TextView titleTextView;
        private TextView moneyTextView;
        private TextView yishouTextView;
        private TextView jiangjin;
        private TextView youhui;
        private ImageView pifa;
    }

}
