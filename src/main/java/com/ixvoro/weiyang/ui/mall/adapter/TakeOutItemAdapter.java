/*
 * Shows goods cards in a RecyclerView: image, name, price, old price with strike-through, and sale
 * count. Tapping a card opens MallDetails. onCreateViewHolder inflates takeoutitem_item, and the
 * ViewHolder finds its views once. onBindViewHolder then fills those views for each position from
 * the list.
 */
package com.ixvoro.weiyang.ui.mall.adapter;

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
import com.ixvoro.weiyang.ui.mall.MallDetails;
import com.ixvoro.weiyang.ui.mall.bean.MallBean;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 外卖的适配器
 */

public class TakeOutItemAdapter extends RecyclerView.Adapter<TakeOutItemAdapter.ViewHolder> {

	private List<MallBean.GoodsArrBean> list;
	private Context context;

	public TakeOutItemAdapter(Context context,List<MallBean.GoodsArrBean> list){
		this.list = list;
		this.context = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView attaches the item view itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.takeoutitem_item, parent,false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final MallBean.GoodsArrBean mEntity = list.get(position);
		// The image is loaded through GlideUtil with the adapter's context, not the parent's.
		GlideUtil.showImg(context, mEntity.getPic(), holder.imageView1);
		holder.productName.setText(mEntity.getName());
		holder.priceTextView.setText(mEntity.getPrice());
		holder.yuanjiaTextView.setText(mEntity.getOld_price());
		holder.sellcountTextView.setText(mEntity.getSale_count());
		// The listener is set again on every bind, so a recycled holder opens the item now bound
		// to it, not the earlier one.
		holder.itemLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MallDetails.class);
				// The extra sent under "id" is the item's shop id, not an id of the goods item
				// itself.
				intent.putExtra("id",mEntity.getShop_id());
				context.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder{
		private RoundedImageView imageView1;
		private TextView productName,priceTextView,yuanjiaTextView,sellcountTextView;
		private LinearLayout itemLinearLayout;
		public ViewHolder(View view){
			super(view);
			imageView1 = (RoundedImageView) view.findViewById(R.id.imageView1);
			productName = (TextView) view.findViewById(R.id.productName);
			priceTextView = (TextView) view.findViewById(R.id.priceTextView);
			yuanjiaTextView = (TextView) view.findViewById(R.id.yuanjiaTextView);
			sellcountTextView = (TextView) view.findViewById(R.id.sellcountTextView);
			itemLinearLayout = (LinearLayout) view.findViewById(R.id.itemLinearLayout);
			// setFlags replaces all the paint's flags with strike-through and anti-alias. This is
			// done once per holder because the flags stay across rebinds.
			yuanjiaTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		}
	}
}
