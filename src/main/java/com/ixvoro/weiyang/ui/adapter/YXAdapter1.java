/*
 * Lays out MallBean.GoodsArrBean goods as xy_item1 rows showing a picture, name, price,
 * struck-through old price and shop name, plus optional badges. The constructor computes one
 * height from the display width, and each newly inflated row gives its image container that
 * height. Badges for a bonus text, a discount text and a wholesale icon appear only when the item
 * supplies them. Each badge is shown or hidden on every bind, so recycled rows do not keep the
 * previous item's badges.
 */
package com.ixvoro.weiyang.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Display;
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

public class YXAdapter1 extends BaseAdapter {

    private List<MallBean.GoodsArrBean> list;
    private Context context;
    /**
     * This is the pixel height given to every row's viewRelativeLayout. It is fixed at
     * construction, so a later change of display width is not picked up.
     */
    private int width;

    public YXAdapter1(Context context, List<MallBean.GoodsArrBean> list) {
        this.list = list;
        this.context = context;

        // The context must be an Activity, or this cast throws ClassCastException.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        // The height is half the display width less dip2px(context, 20). For a 1080-pixel display
        // where dip2px returns 60, this gives 540 - 60 = 480.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.xy_item1,
                    parent, false);

            holder.intorTextView = convertView.findViewById(R.id.intorTextView);
            holder.imageView1 = convertView.findViewById(R.id.imageView1);
            holder.titleTextView = convertView.findViewById(R.id.titleTextView);
            holder.priceTextView = convertView.findViewById(R.id.priceTextView);
            holder.jiangjin = convertView.findViewById(R.id.jiangjin);
            holder.youhui = convertView.findViewById(R.id.youhui);
            holder.yuanjiaTextView = convertView.findViewById(R.id.yuanjiaTextView);
            holder.pifa = convertView.findViewById(R.id.pifa);

            holder.viewRelativeLayout = convertView.findViewById(R.id.viewRelativeLayout);
            // The container's width follows the parent while its height is the precomputed value,
            // so every image container has the same height whatever its picture.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, width);
            holder.viewRelativeLayout.setLayoutParams(params);

            // setFlags replaces all paint flags with strike-through and anti-alias. It is done
            // once per inflated view because the paint stays with the view when it is recycled.
            holder.yuanjiaTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                    | Paint.ANTI_ALIAS_FLAG);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MallBean.GoodsArrBean item = list.get(position);

        GlideUtil.showImg(context, item.getPic(), holder.imageView1);
        holder.titleTextView.setText(item.getName());
        holder.priceTextView.setText(item.getPrice());
        holder.yuanjiaTextView.setText("¥"+item.getOld_price());
        holder.intorTextView.setText(item.getS_name());

        // Only the exact string "1" shows the wholesale icon; null or any other value hides it.
        holder.pifa.setVisibility("1".equals(item.getIf_pifa())? View.VISIBLE:View.GONE);

        // TextUtils.isEmpty treats null and an empty string alike, so either one hides the badge.
        if(!TextUtils.isEmpty(item.getFx_jj_ms())){
            holder.jiangjin.setVisibility(View.VISIBLE);
            holder.jiangjin.setText("奖"+item.getFx_jj_ms());
        }else{
            holder.jiangjin.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(item.getFx_yh_ms())){
            holder.youhui.setVisibility(View.VISIBLE);
            holder.youhui.setText("减"+item.getFx_yh_ms());
        }else{
            holder.youhui.setVisibility(View.GONE);
        }
        return convertView;

    }

    private class ViewHolder {
        private RoundedImageView imageView1;
        private TextView titleTextView;
        private TextView priceTextView;
        private TextView yuanjiaTextView;
        private RelativeLayout viewRelativeLayout;
        private TextView intorTextView;
        private TextView jiangjin;
        private TextView youhui;
        private ImageView pifa;
    }


}
