/*
 * Binds the products of one store in a shopping-cart ShopCarBean, each with a check box, picture,
 * name and a nested SkuCarAdapter of its SKUs. Checked state lives in the beans: each
 * ProductListBean has childIsChecked, and the store's ShopCarBean has groupIsChecked, which is set
 * true only when every product in the list is checked. Both the product check box and SKU-level
 * events recompute that store flag and then pass the event to this adapter's OnNoticeListener with
 * the product's row position, so the outer screen can refresh. Tapping the picture or the title
 * opens MallDetails with the product's item id.
 */
package com.ixvoro.weiyang.ui.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.ui.mall.MallDetails;
import com.ixvoro.weiyang.ui.mall.bean.ShopCarBean;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.ixvoro.weiyang.view.NoScrollListView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class PiFaItemAdapter extends BaseAdapter {

	private List<ShopCarBean.ProductListBean> list;
	private Context context;

	/**
	 * Must be set before any check change happens, since both handlers call it without a null
	 * check.
	 */
	private OnNoticeListener onNoticeListener;

	public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
		this.onNoticeListener = onNoticeListener;
	}

	/**
	 * The store bean whose group flag is kept in step; list is its own product list, shared by
	 * reference.
	 */
	private ShopCarBean allItem;

	public PiFaItemAdapter(Context context, ShopCarBean allItem) {
		this.list = allItem.getProduct_list();
		this.context = context;
		this.allItem = allItem;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		private CheckBox xuanze;
		private RoundedImageView imageView1;
		private TextView title;
		private NoScrollListView guigelistview;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final ShopCarBean.ProductListBean data = list.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.pifaitem_item, parent, false);
			viewHolder.xuanze = (CheckBox) convertView.findViewById(R.id.xuanze);
			viewHolder.imageView1 = (RoundedImageView) convertView.findViewById(R.id.imageView1);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.guigelistview = (NoScrollListView) convertView.findViewById(R.id.guigelistview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		GlideUtil.showImg(context, data.getPic(), viewHolder.imageView1);

		// Check state is read from the bean on every bind, so recycled rows show the right state.
		viewHolder.xuanze.setChecked(data.isChildIsChecked());

		viewHolder.title.setText(data.getName());

		SkuCarAdapter skuCarAdapter = new SkuCarAdapter(context, data);
		skuCarAdapter.setOnNoticeListener(new OnNoticeListener() {
			@Override
			public void setNoticeListener(int type, int skuPosition, String result) {
				// 每个Sku下的子选项通过该点击事件传递到主选项选中状态
				int size = list.size();
				// Counts the checked products, and the store flag is true only when the count
				// equals the size. For example, 3 products with 2 checked gives false. This
				// handler only recomputes the store flag from the products' current values.
				int count = 0;
				for (int i = 0; i < size; i++) {
					if (list.get(i).isChildIsChecked()) {
						count++;
					}
				}
				if (count == list.size()) {
					allItem.setGroupIsChecked(true);
				} else {
					allItem.setGroupIsChecked(false);
				}
				// Passes on the SKU event's type but swaps the SKU position for this product's row
				// position.
				onNoticeListener.setNoticeListener(type, position, "");
			}
		});
		viewHolder.guigelistview.setAdapter(skuCarAdapter);

		viewHolder.imageView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MallDetails.class);
				intent.putExtra("id", data.getItem_id());
				context.startActivity(intent);
			}
		});
		viewHolder.title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MallDetails.class);
				intent.putExtra("id", data.getItem_id());
				context.startActivity(intent);
			}
		});
		viewHolder.xuanze.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each SKU is set to the product's new state. The negation is read before the
				// product flag flips below, so the order matters. For example, with the product
				// unchecked, every SKU becomes true and then the product becomes true; doing the
				// flip first would copy the old state to the SKUs.
				int sku_size = data.getPifa_skus().size();
				for (int i = 0; i < sku_size; i++) {
					data.getPifa_skus().get(i).setChildIsChecked(!data.isChildIsChecked());
				}
				data.setChildIsChecked(!data.isChildIsChecked());
				int size = list.size();
				int count = 0;
				for (int i = 0; i < size; i++) {
					if (list.get(i).isChildIsChecked()) {
						count++;
					}
				}
				if (count == list.size()) {
					allItem.setGroupIsChecked(true);
				} else {
					allItem.setGroupIsChecked(false);
				}
				// Reports type 0 with this product's row position after the store flag is
				// recomputed.
				onNoticeListener.setNoticeListener(0, position, "");

			}
		});
		return convertView;
	}
}
