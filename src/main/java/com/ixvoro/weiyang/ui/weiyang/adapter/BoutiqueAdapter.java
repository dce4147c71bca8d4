/*
 * Binds a list of product beans to cells inflated from boutique_item, each showing an image,
 * title, price, sales count, struck-through original price and several optional badges. The
 * constructor computes one image-area height from the screen width, and getView applies it to
 * every newly inflated cell. Each bind sets the visibility of every optional badge in both
 * branches, so a recycled cell never keeps a badge from the product it showed before. The list is
 * held by reference and read on each call, so callers change it and then notify the adapter.
 */
package com.ixvoro.weiyang.ui.weiyang.adapter;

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
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueBean;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class BoutiqueAdapter extends BaseAdapter {
    private List<BoutiqueBean.BoutiqueGoodsArrBean> list;
    private Context context;
    /**
     * Height in pixels for each cell's image container; it is computed once in the constructor, so
     * a later change of screen width needs a new adapter.
     */
    private int width;

    public BoutiqueAdapter(Context context, List<BoutiqueBean.BoutiqueGoodsArrBean> list) {
        this.list = list;
        this.context = context;
        // The context must be an Activity, otherwise this cast throws ClassCastException; the
        // display width is read in pixels from its window manager.
        width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        // Half the screen width less 20dp in pixels, e.g. a 1080px screen where AllUtils.dip2px
        // returns 60 gives 540 - 60 = 480px.
        width = (width) / 2 - AllUtils.dip2px(context, 20f);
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
        // Only a freshly inflated cell gets its views looked up and its fixed layout set up;
        // recycled cells reuse the holder stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.boutique_item, parent, false);
            holder.typeTextView = convertView.findViewById(R.id.typeTextView);
            holder.imageView1 = convertView.findViewById(R.id.imageView1);
            holder.imageView2 = convertView.findViewById(R.id.imageView2);
            holder.titleTextView = convertView.findViewById(R.id.titleTextView);
            holder.priceTextView = convertView.findViewById(R.id.priceTextView);
            holder.sellcountTextView = convertView.findViewById(R.id.sellcountTextView);
            holder.yuanjiaTextView = convertView.findViewById(R.id.yuanjiaTextView);
            holder.interTextView = convertView.findViewById(R.id.interTextView);
            holder.viewRelativeLayout = convertView.findViewById(R.id.viewRelativeLayout);
            holder.interLinearLayout = convertView.findViewById(R.id.interLinearLayout);
            holder.jinquanLinearLayout = convertView.findViewById(R.id.jinquanLinearLayout);
            holder.typeTextView1 = convertView.findViewById(R.id.typeTextView1);
            holder.jiangjin = convertView.findViewById(R.id.jiangjin);
            holder.youhui = convertView.findViewById(R.id.youhui);
            holder.pv_type = convertView.findViewById(R.id.pv_type);

            // The image area fills the cell's width and takes the precomputed width value as its
            // height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width);
            holder.viewRelativeLayout.setLayoutParams(layoutParams);
            // setFlags replaces every existing paint flag, so anti-aliasing has to be set here
            // together with strike-through; this runs once per inflated view because the paint
            // stays with the view.
            holder.yuanjiaTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                    | Paint.ANTI_ALIAS_FLAG); //设置中划线并加清晰
            holder.yuanjiaTextView.getPaint().setAntiAlias(true);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BoutiqueBean.BoutiqueGoodsArrBean boutiqueGoodsArrBean = list.get(position);
        // The image is loaded on every bind, so a recycled cell's ImageView is pointed at the new
        // product's URL.
        GlideUtil.showImg(context, boutiqueGoodsArrBean.getPic_url(), holder.imageView1);
        holder.titleTextView.setText(boutiqueGoodsArrBean.getTitle());
        holder.priceTextView.setText(boutiqueGoodsArrBean.getPrice());
        holder.sellcountTextView.setText(boutiqueGoodsArrBean.getSale_num());
        // Prefix and value are concatenated, so a null original price shows as "¥null".
        holder.yuanjiaTextView.setText("¥" + boutiqueGoodsArrBean.getOriginal_price());
        //折扣是否显示
        if (TextUtils.isEmpty(boutiqueGoodsArrBean.getDiscount_detail())) {
            holder.interTextView.setVisibility(View.GONE);
        } else {
            holder.interTextView.setVisibility(View.VISIBLE);
            holder.interTextView.setText("" + boutiqueGoodsArrBean.getDiscount_detail());
        }
        // INVISIBLE rather than GONE keeps the gold-ticket block's space, so the surrounding
        // layout does not shift between cells with and without it; the discount text above uses
        // GONE and collapses.
        if (TextUtils.isEmpty(boutiqueGoodsArrBean.getGold_ticket_proportion())) {
            holder.jinquanLinearLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.jinquanLinearLayout.setVisibility(View.VISIBLE);
            holder.typeTextView1.setText("" + boutiqueGoodsArrBean.getGold_ticket_proportion());
        }

        // 状态为2或数量为0时显示角标图
        if (("2").equals(boutiqueGoodsArrBean.getStatus()) || ("0").equals(boutiqueGoodsArrBean.getNum())) {
            holder.imageView2.setVisibility(View.VISIBLE);
        } else {
            holder.imageView2.setVisibility(View.GONE);
        }
        // 按分组id显示专区名称
        String type = "";
        if (("17").equals(boutiqueGoodsArrBean.getGroup_id())) {
            type = "精品A区";
        } else if (("118").equals(boutiqueGoodsArrBean.getGroup_id())) {
            type = "精品B区";
        } else if (("16").equals(boutiqueGoodsArrBean.getGroup_id())) {
            type = "超市区";
        } else if (("77").equals(boutiqueGoodsArrBean.getGroup_id())) {
            type = "消费商区";
        } else if (("80").equals(boutiqueGoodsArrBean.getGroup_id())) {
            type = "代理区";
        } else if (("888").equals(boutiqueGoodsArrBean.getGroup_id())) {
            type = "精品超市区";
        } else if (("127").equals(boutiqueGoodsArrBean.getGroup_id())) {
            type = "爆品区";
        }
        if (TextUtils.isEmpty(type)) {
            holder.interLinearLayout.setVisibility(View.GONE);
        } else {
            holder.interLinearLayout.setVisibility(View.VISIBLE);
            holder.typeTextView.setText(type);
        }

//        是否是pv商品
        if ("1".equals(boutiqueGoodsArrBean.getPv_type())) {
            holder.pv_type.setVisibility(View.VISIBLE);
            String discount = "";
            // The suffix is added only for a non-empty value parsing to at least 1: "8.5" gives
            // "(8.5折)" and "0.5" gives none; a non-numeric value makes Double.parseDouble throw
            // NumberFormatException.
            if (boutiqueGoodsArrBean.getPv_dazhe() != null && !boutiqueGoodsArrBean.getPv_dazhe().isEmpty() && Double.parseDouble(boutiqueGoodsArrBean.getPv_dazhe()) >= 1)
                discount = "(" + boutiqueGoodsArrBean.getPv_dazhe() + "折)";
            holder.pv_type.setText(boutiqueGoodsArrBean.getPv_integral() + "积分" + discount);
        } else {
            holder.pv_type.setVisibility(View.GONE);
        }

        // Reward and reduction tags are independent; each is shown with its own prefix only when
        // its text is non-empty.
        if (TextUtils.isEmpty(boutiqueGoodsArrBean.getFx_jj_ms())) {
            holder.jiangjin.setVisibility(View.GONE);
        } else {
            holder.jiangjin.setVisibility(View.VISIBLE);
            holder.jiangjin.setText("奖" + boutiqueGoodsArrBean.getFx_jj_ms());
        }
        if (TextUtils.isEmpty(boutiqueGoodsArrBean.getFx_yh_ms())) {
            holder.youhui.setVisibility(View.GONE);
        } else {
            holder.youhui.setVisibility(View.VISIBLE);
            holder.youhui.setText("减" + boutiqueGoodsArrBean.getFx_yh_ms());
        }
        return convertView;
    }

    /**
     * Caches the looked-up child views per cell so that rebinding skips findViewById.
     */
    private class ViewHolder {
        private TextView typeTextView, interTextView, sellcountTextView, titleTextView,
                priceTextView, yuanjiaTextView, typeTextView1, jiangjin, youhui, pv_type;
        private LinearLayout interLinearLayout, jinquanLinearLayout;
        private RoundedImageView imageView1;
        private ImageView imageView2;
        private RelativeLayout viewRelativeLayout;
    }
}
