/*
 * Adapter for product entries, with each row showing an image, a title, a "¥"-prefixed price, a
 * struck-through original price, the sale count and an extra overlay image. A row is inflated only
 * when no recycled view is passed in, and its views are cached in a ViewHolder through the tag.
 * Every getView call rewrites all bound fields, including the overlay's visibility, so a reused
 * row keeps nothing from its earlier entry.
 */
package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueBean;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class BoutiqueListAdapters extends BaseAdapter {
    private Context context;
    private List<BoutiqueBean.BoutiqueGoodsArrBean> list;

    public BoutiqueListAdapters(Context context, List<BoutiqueBean.BoutiqueGoodsArrBean> list) {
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder ho = null;
        if (view == null) {
            ho = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.boutiquelist_item, viewGroup, false);
            ho.yuanjiaTextView = (TextView) view.findViewById(R.id.yuanjiaTextView);
            ho.imageView2 = (RoundedImageView) view.findViewById(R.id.imageView2);
            ho.titleTextView = (TextView) view.findViewById(R.id.titleTextView);
            ho.moneyTextView = (TextView) view.findViewById(R.id.moneyTextView);
            ho.yishouTextView = (TextView) view.findViewById(R.id.yishouTextView);
            ho.imageView1 = (RoundedImageView) view.findViewById(R.id.imageView1);

            // setFlags overwrites the paint's existing flags, so strike-through and anti-aliasing
            // are set together; this is done only on inflation because recycled rows keep their
            // paint.
            ho.yuanjiaTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            view.setTag(ho);
        } else {
            ho = (ViewHolder) view.getTag();
        }

        final BoutiqueBean.BoutiqueGoodsArrBean item = list.get(position);
        GlideUtil.showImg(context, item.getPic_url(), ho.imageView1);
        ho.titleTextView.setText(item.getTitle());
        // Both prices get a "¥" prefix, so a price of "19.9" shows as "¥19.9", while the sale
        // count is shown unchanged.
        ho.moneyTextView.setText("¥" + item.getPrice());
        ho.yuanjiaTextView.setText("¥" + item.getOriginal_price());
        ho.yishouTextView.setText(item.getSale_num());

        // The overlay imageView2 shows when status is "2" or num is "0"; calling equals on the
        // literal means a null status or num matches neither, and both branches run so that a
        // recycled row is reset.
        if ("2".equals(item.getStatus()) || "0".equals(item.getNum())) {
            ho.imageView2.setVisibility(View.VISIBLE);
        } else {
            ho.imageView2.setVisibility(View.GONE);
        }
        return view;
    }

    private class ViewHolder {
        private TextView intorTextView;
        private TextView yuanjiaTextView;
        private RoundedImageView imageView1;
        private TextView titleTextView;
        private TextView moneyTextView;
        private TextView yishouTextView;
        private RoundedImageView imageView2;

    }
}
