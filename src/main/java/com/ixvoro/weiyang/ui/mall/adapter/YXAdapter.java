/*
 * Fills a grid of goods cells, each showing image, name, price, sale count, old price with "¥" and
 * strike-through, and a name from getS_name. A badge image shows only when if_pifa is "1".
 * Optional tags prefixed "奖" and "减" are hidden when their text is empty. The constructor works
 * out one image-area height from the display width, and getView applies it to each newly inflated
 * cell. The context must be an Activity, because the constructor casts it to get the window
 * manager.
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
import com.ixvoro.weiyang.ui.mall.bean.MallBean;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class YXAdapter extends BaseAdapter {

    private Context context;
    private List<MallBean.GoodsArrBean> list;
    /**
     * Height in pixels for each cell's image area; it is computed once, in the constructor.
     */
    private int width;

    public YXAdapter(Context context, List<MallBean.GoodsArrBean> list) {
        this.list = list;
        this.context = context;
        // Casting to Activity throws ClassCastException if a non-Activity context is passed.
        width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        // Half the display width minus what AllUtils.dip2px returns for 20. With a 1080 px display
        // and dip2px giving 60, width is 540 - 60 = 480.
        width = width / 2 - AllUtils.dip2px(context, 20);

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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.xy_item, viewGroup, false);
            holder.intorTextView = (TextView) view.findViewById(R.id.intorTextView);
            holder.imageView1 = (RoundedImageView) view.findViewById(R.id.imageView1);
            holder.titleTextView = (TextView) view.findViewById(R.id.titleTextView);
            holder.priceTextView = (TextView) view.findViewById(R.id.priceTextView);
            holder.sellcountTextView = (TextView) view.findViewById(R.id.sellcountTextView);
            holder.yuanjiaTextView = (TextView) view.findViewById(R.id.yuanjiaTextView);
            holder.jiangjin = (TextView) view.findViewById(R.id.jiangjin);
            holder.youhui = (TextView) view.findViewById(R.id.youhui);
            holder.pifa = (ImageView) view.findViewById(R.id.pifa);


            holder.viewRelativeLayout = (RelativeLayout) view.findViewById(R.id.viewRelativeLayout);
            // Only the height is fixed; the width still matches the parent. It is set at inflation
            // because recycled cells keep their layout params.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width);
            holder.viewRelativeLayout.setLayoutParams(layoutParams);
            // Paint flags stay on the recycled view, so the strike-through is set only once per
            // inflated cell.
            holder.yuanjiaTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final MallBean.GoodsArrBean item = list.get(i);
        GlideUtil.showImg(context, item.getPic(), holder.imageView1);
        holder.titleTextView.setText(item.getName());
        holder.priceTextView.setText(item.getPrice());
        holder.sellcountTextView.setText(item.getSale_count());
        holder.yuanjiaTextView.setText("¥" + item.getOld_price());
        holder.intorTextView.setText(item.getS_name());
        // Calling equals on the literal means a null if_pifa just hides the badge, with no
        // exception.
        holder.pifa.setVisibility("1".equals(item.getIf_pifa()) ? View.VISIBLE : View.GONE);

        // Both branches set the visibility on every bind, because a recycled cell keeps the
        // previous item's visibility. TextUtils.isEmpty treats null and "" the same way.
        if (!TextUtils.isEmpty(item.getFx_jj_ms())) {
            holder.jiangjin.setVisibility(View.VISIBLE);
            holder.jiangjin.setText("奖" + item.getFx_jj_ms());
        } else {
            holder.jiangjin.setVisibility(View.GONE);
        }

        // Same rule as the reward tag: an empty or null value hides the discount tag, and any
        // other value is shown after "减".
        if (!TextUtils.isEmpty(item.getFx_yh_ms())) {
            holder.youhui.setVisibility(View.VISIBLE);
            holder.youhui.setText("减" + item.getFx_yh_ms());
        } else {
            holder.youhui.setVisibility(View.GONE);
        }

        return view;
    }

    private class ViewHolder {
        private RoundedImageView imageView1;
        private TextView titleTextView, priceTextView, sellcountTextView, yuanjiaTextView, intorTextView, jiangjin, youhui;
        private ImageView pifa;
        private RelativeLayout viewRelativeLayout;
    }


}
