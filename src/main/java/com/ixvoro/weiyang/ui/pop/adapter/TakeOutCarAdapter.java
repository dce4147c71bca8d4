/*
 * Lists cart items with their name, price and count, and -/+ buttons that change the count. Each
 * tap parses the count string, checks it against 0 or the stock, writes the new count back into
 * the bean as a string, redraws the list, and then reports it. The listener is optional here, and
 * the beans belong to the caller's list, so the caller sees the new counts.
 */
package com.ixvoro.weiyang.ui.pop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.ui.bean.WeiDianDetailsListBean;

import java.util.List;

/**
 * Takeout cart rows: name, price and the count with -/+. The count is written into the bean
 * (0 to goods_num) and the listener is told after each change.
 */
public class TakeOutCarAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is stored as given. Counts are changed in its beans, not in a copy.
     */
    private List<WeiDianDetailsListBean> list;
    private OnNoticeListener onNoticeListener;

    public TakeOutCarAdapter(Context context, List<WeiDianDetailsListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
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
        // Standard view holder: the five views are looked up once per inflated row and read back
        // from the tag on reuse.
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.takeoutcar_item, parent, false);
            vh.nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
            vh.moneyTextView = (TextView) convertView.findViewById(R.id.moneyTextView);
            vh.numTextView = (TextView) convertView.findViewById(R.id.numTextView);
            vh.jianImageView = (ImageView) convertView.findViewById(R.id.jianImageView);
            vh.jiaImageView = (ImageView) convertView.findViewById(R.id.jiaImageView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final WeiDianDetailsListBean item = list.get(position);
        vh.nameTextView.setText(item.getName());
        vh.moneyTextView.setText("¥" + item.getPrice());
        vh.numTextView.setText(item.getNum());
        // The listeners are replaced on each bind, so a recycled row acts on its current item and
        // position.
        vh.jianImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // num has to hold a decimal integer, because Integer.parseInt throws
                // NumberFormatException for anything else.
                int num = Integer.parseInt(item.getNum());
                // The count stops at 0: "1" becomes "0", and at "0" nothing changes and no event
                // is sent.
                if (num > 0) {
                    item.setNum((num - 1) + "");
                    // Redraws every row so numTextView shows the new count before the listener is
                    // told.
                    notifyDataSetChanged();
                    if (onNoticeListener != null) {
                        // Type 0 means a decrease and type 1 an increase; the third argument is
                        // the new count as a string.
                        onNoticeListener.setNoticeListener(0, position, item.getNum());
                    }
                }
            }
        });
        vh.jiaImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = Integer.parseInt(item.getNum());
                // The count stops at the stock, goods_num.
                if (num < Integer.parseInt(item.getGoods_num())) {
                    // For example, num "2" with goods_num "3" becomes "3"; another tap at "3" does
                    // nothing.
                    item.setNum((num + 1) + "");
                    notifyDataSetChanged();
                    if (onNoticeListener != null) {
                        onNoticeListener.setNoticeListener(1, position, item.getNum());
                    }
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView nameTextView;
        private TextView moneyTextView;
        private TextView numTextView;
        private ImageView jianImageView;
        private ImageView jiaImageView;
    }
}
