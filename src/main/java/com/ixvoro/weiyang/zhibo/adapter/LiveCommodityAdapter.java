/*
 * Feeds a list view with the products offered in a live room. Each row shows the product image, a
 * title prefixed with an orange rounded tag built from sel_name, the struck-through original
 * price, the current price, the sales count and an optional store name. getView reuses inflated
 * rows through a ViewHolder kept in the view's tag, then calls setTextStyle to place the tag
 * drawable over the first character of the title.
 */
package com.ixvoro.weiyang.zhibo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.bean.AllProductsBean;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.utils.GlideUtil;

import java.util.List;

/**
 * Description：直播间带货商品
 */

public class LiveCommodityAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied; getCount and getView read it on every call, so it must not be
     * null.
     */
    private List<AllProductsBean> list;
    private Context context;

    public LiveCommodityAdapter(Context context, List<AllProductsBean> list) {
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
        // The id is just the position, so ids are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveCommodityAdapter.ViewHolder holder;
        // A null convertView means no recycled row is available, so a row is inflated and its
        // child views are cached in a holder, which lets findViewById run only once per row view.
        if (convertView == null) {
            holder = new LiveCommodityAdapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.liveallproducts_item, parent, false);
            holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
            holder.moneyTextView = (TextView) convertView.findViewById(R.id.moneyTextView);
            holder.intorTextView = (TextView) convertView.findViewById(R.id.intorTextView);
            holder.storename = (TextView) convertView.findViewById(R.id.storename);
            holder.yuanjiaTextView=((TextView)convertView.findViewById(R.id.yuanjiaTextView));
            // The strike-through flag is set once on the paint when the row is created; recycled
            // rows keep it because the holder reuses the same TextView.
            holder.yuanjiaTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            convertView.setTag(holder);
        } else {
            holder = (LiveCommodityAdapter.ViewHolder) convertView.getTag();
        }
        AllProductsBean allProductsBean = list.get(position);
        GlideUtil.showImg(context, allProductsBean.getPic_url(), holder.imageView1);
// 下面时候动态设置宽度
        TextDrawable.IShapeBuilder builder  = TextDrawable.builder().beginConfig()
                .width(AllUtils.dip2px(context,allProductsBean.getSel_name().length()*12))
                .height(AllUtils.dip2px(context,17)).textColor(Color.parseColor("#ffffff"))
                .fontSize(AllUtils.dip2px(context,11)).endConfig();
        // The tag's width comes from the builder's configured width of sel_name length × 12 dp, so
        // a 4-character tag is 48 dp wide and 17 dp high, with the label in 11 dp white text and
        // corners of 2 dp radius.
        Drawable  mDrawable = builder.buildRoundRect(allProductsBean.getSel_name(),Color.parseColor("#fd8402"), AllUtils.dip2px(context,2));
        // An ImageSpan draws its drawable within these bounds, so they must be set first; they are
        // taken from the drawable's minimum size.
        mDrawable.setBounds(0,0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
        setTextStyle(allProductsBean.getTitle(),mDrawable,holder.titleTextView);



        holder.yuanjiaTextView.setText("¥ "+allProductsBean.getOriginal_price());
        holder.moneyTextView.setText("¥ "+allProductsBean.getPrice());
        holder.intorTextView.setText("已售 "+allProductsBean.getSale_num());

        // A null or empty store name hides the view; it is set back to VISIBLE in the other branch
        // because a recycled row may still be hidden.
        if (TextUtils.isEmpty(allProductsBean.getStore_name())) {
            holder.storename.setVisibility(View.GONE);
        } else {
            holder.storename.setVisibility(View.VISIBLE);
            holder.storename.setText(allProductsBean.getStore_name());
        }
        return convertView;
    }



    /******
     * 设置需要加上标签的文字前面的图片
     *
     * @param bigTextV
     * @param mDrawable
     * @param textV
     */
    private void setTextStyle(String bigTextV,Drawable mDrawable, TextView textV) {

        // The three leading spaces reserve characters for the tag: the span covers only index 0,
        // leaving two spaces as a gap before the title. A null title is appended as the text
        // "null".
        SpannableString spannableString = new SpannableString("   " + bigTextV);
            if (mDrawable != null) {
                ImageSpan trademarkSpan = new ImageSpan(mDrawable);
                spannableString.setSpan(trademarkSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan("", 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        textV.setText(spannableString);


    }

    private class ViewHolder {
        private ImageView imageView1;
        private TextView titleTextView;
        private TextView moneyTextView;
        private TextView intorTextView;
        private TextView storename;
        private TextView yuanjiaTextView;
    }
}
