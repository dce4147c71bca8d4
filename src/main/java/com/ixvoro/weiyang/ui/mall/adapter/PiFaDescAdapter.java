/*
 * Lists a product's SKU options from MallDetailsBean, with minus and plus buttons that change each
 * option's chosen number in place on its bean. The number is kept between 0 and the option's
 * stock. After each change the adapter redraws, and if an OnNoticeListener is set it is told of
 * the step, so the caller can recompute totals from the same beans. A decrement reports (0, 0, "")
 * and an increment reports (1, 1, ""), so neither call carries the row position.
 */
package com.ixvoro.weiyang.ui.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.ui.mall.bean.MallDetailsBean;

import java.util.List;

public class PiFaDescAdapter extends BaseAdapter {

	private List<MallDetailsBean.PifaSkusDataBean> list;
	private Context context;

	public PiFaDescAdapter(Context context, List<MallDetailsBean.PifaSkusDataBean> list) {
		this.list = list;
		this.context = context;
	}
	
	/**
	 * Optional: when null, clicks still change the numbers but nobody is notified.
	 */
	private OnNoticeListener onNoticeListener;

	public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
		this.onNoticeListener = onNoticeListener;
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
		private ImageView jianImageView;
		private ImageView jiaImageView;
		private TextView titleTextView;
		private TextView numberTextView;
		private TextView moneyTextView;
		private TextView kucunTextView;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Final so the click listeners can capture it; the listeners are replaced on every bind,
		// so a recycled row's buttons act on the bean it now shows.
		final MallDetailsBean.PifaSkusDataBean data = list.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.pifadesc_item, parent, false);
			viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
			viewHolder.kucunTextView = (TextView) convertView.findViewById(R.id.kucunTextView);
			viewHolder.moneyTextView = (TextView) convertView.findViewById(R.id.moneyTextView);
			viewHolder.numberTextView = (TextView) convertView.findViewById(R.id.numberTextView);
			viewHolder.jianImageView = (ImageView) convertView.findViewById(R.id.jianImageView);
			viewHolder.jiaImageView = (ImageView) convertView.findViewById(R.id.jiaImageView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.titleTextView.setText(data.getPropval_name());
		// getSkuStock returns a String, which is shown as given and only parsed when plus is
		// tapped.
		viewHolder.kucunTextView.setText("库存："+data.getSkuStock());
		viewHolder.moneyTextView.setText("¥ " + data.getPrice());
		viewHolder.numberTextView.setText(data.getNumber() + "");
		viewHolder.jianImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int number = data.getNumber();
				// Taps at 0 are ignored so the number never goes negative. For example, 1 becomes
				// 0, and further taps do nothing.
				if (number > 0) {
					number--;
					data.setNumber(number);
					// Redraws every row, which refreshes numberTextView from the updated bean.
					notifyDataSetChanged();
					if (onNoticeListener != null)
						onNoticeListener.setNoticeListener(0, 0, "");
				}
			}
		});
		viewHolder.jiaImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int number = data.getNumber();
				// The upper bound is the stock parsed from its string. For example, stock "5" with
				// number 5 makes plus do nothing. A stock string that is not an integer makes
				// parseInt throw NumberFormatException on the click.
				if (number < Integer.parseInt(data.getSkuStock())) {
					number++;
					data.setNumber(number);
					notifyDataSetChanged();
					if (onNoticeListener != null)
						onNoticeListener.setNoticeListener(1, 1, "");

				}
			}
		});
		return convertView;
	}
}
