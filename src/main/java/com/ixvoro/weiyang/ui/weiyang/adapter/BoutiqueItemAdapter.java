/*
 * Binds product entries to a RecyclerView, with each card showing an image loaded through
 * GlideUtil, a title, the price, a struck-through original price and the sale count. The
 * ViewHolder constructor looks up the views and sets the paint flags once per holder.
 * onBindViewHolder refreshes only the content and the click listener, so a recycled holder always
 * shows the new entry. Tapping a card opens BoutiqueDetail with the product's item_id.
 */
package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.weiyang.BoutiqueDetail;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueBean;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class BoutiqueItemAdapter extends RecyclerView.Adapter<BoutiqueItemAdapter.ViewHolder> {
    private List<BoutiqueBean.BoutiqueGoodsArrBean> list;
    private Context context;

    public BoutiqueItemAdapter(Context context, List<BoutiqueBean.BoutiqueGoodsArrBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with the parent's context and attachToRoot set to false, because RecyclerView
        // attaches the item view itself.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.boutiqueitem_item, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Declared final so the click listener below captures this entry; every bind replaces the
        // listener, so a recycled card never opens the product it showed before.
        final BoutiqueBean.BoutiqueGoodsArrBean mEntity = list.get(i);
        GlideUtil.showImg(context, mEntity.getPic_url(), viewHolder.imageView1);
        viewHolder.productName.setText(mEntity.getTitle());
        viewHolder.priceTextView.setText(mEntity.getPrice());
        viewHolder.yuanjiaTextView.setText(mEntity.getOriginal_price());
        viewHolder.sellcountTextView.setText(mEntity.getSale_num());
        viewHolder.itemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BoutiqueDetail.class);
                intent.putExtra("item_id", mEntity.getItem_id());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so the list and the notify calls must
        // stay in step.
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView imageView1;
        private TextView productName;
        private TextView priceTextView;
        private TextView yuanjiaTextView;
        private TextView sellcountTextView;
        private LinearLayout itemLinearLayout;

        public ViewHolder(View view) {
            super(view);
            imageView1 = (RoundedImageView) view.findViewById(R.id.imageView1);
            productName = (TextView) view.findViewById(R.id.productName);
            priceTextView = (TextView) view.findViewById(R.id.priceTextView);
            yuanjiaTextView = (TextView) view.findViewById(R.id.yuanjiaTextView);
            sellcountTextView = (TextView) view.findViewById(R.id.sellcountTextView);
            itemLinearLayout = (LinearLayout) view.findViewById(R.id.itemLinearLayout);
            // setFlags replaces every flag on the paint, so anti-aliasing is set together with
            // strike-through; this runs once per holder because the paint stays with the view when
            // it is recycled.
            yuanjiaTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }
}
