/*
 * Backs a goods list with sticky section headers, where consecutive items with the same title form
 * a section. Each row shows its section header only when it starts a section, along with the
 * image, name, description, price, sold count and a quantity stepper. getPinnedHeaderState and
 * configurePinnedHeader let a pinned-header list decide how to draw the floating header for a
 * position. Quantity changes are written into the beans and, like row taps, reported through the
 * OnNoticeListener, which must be set before any row is tapped.
 */
package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.ui.bean.WeiDianDetailsListBean;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class PinnedAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<WeiDianDetailsListBean> data;
    public static final int PINNED_HEADER_GONE = 0;
    public static final int PINNED_HEADER_VISIBLE = 1;
    public static final int PINNED_HEADER_PUSHED_UP = 2;
    /**
     * Receives code 1 with the position when a row is tapped, and code 0 with the position after a
     * quantity change. The third argument is always empty here.
     */
    private OnNoticeListener onNoticeListener;

    public PinnedAdapter(Context context, ArrayList<WeiDianDetailsListBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_right, null);
            vh.tvRight = (TextView) convertView.findViewById(R.id.tv_right);
            vh.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            vh.descTextView = (TextView) convertView.findViewById(R.id.descTextView);
            vh.itemLinearLayout = (LinearLayout) convertView.findViewById(R.id.itemLinearLayout);
            vh.imageView1 =  (RoundedImageView) convertView.findViewById(R.id.imageView1);
            vh.moneyTextView = (TextView) convertView.findViewById(R.id.moneyTextView);
            vh.yishouTextView = (TextView) convertView.findViewById(R.id.yishouTextView);
            vh.numTextView = (TextView) convertView .findViewById(R.id.numTextView);
            vh.jianImageView = (ImageView) convertView .findViewById(R.id.jianImageView);
            vh.jiaImageView = (ImageView) convertView .findViewById(R.id.jiaImageView);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final WeiDianDetailsListBean item = data.get(position);
        // A row starts a section when it is first or its title differs from the previous row's.
        // For example, titles A, A, B show headers on rows 0 and 2 only. TextUtils.equals treats
        // two null titles as equal.
        if (position == 0) {
            vh.tvRight.setVisibility(View.VISIBLE);
            vh.tvRight.setText(item.getTitle());
        } else {
            if (!TextUtils.equals(item.getTitle(), data.get(position - 1).getTitle())) {
                vh.tvRight.setVisibility(View.VISIBLE);
                vh.tvRight.setText(item.getTitle());
            } else {
                vh.tvRight.setVisibility(View.GONE);
            }
        }
        GlideUtil.showImg(context,item.getImage(),vh.imageView1);
        vh.tvContent.setText(item.getName());
        vh.descTextView.setText(item.getDes());
        vh.moneyTextView.setText(item.getPrice()+"");
        vh.yishouTextView.setText("已售"+item.getSell_count());
        vh.itemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoticeListener.setNoticeListener(1,position,"");
            }
        });
        // Copied to a final local so the anonymous listeners can capture this bind's holder.
        final ViewHolder finalVh = vh;
        vh.numTextView.setText(item.getNum());
        vh.jianImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrements but never below 0. At 0 the value stays 0, yet the listener is still
                // notified.
                int num = Integer.parseInt(item.getNum());
                if (num>0){
                    num--;
                }
                item.setNum(num+"");
                // Only this row's text is updated; the adapter is not redrawn.
                finalVh.numTextView.setText(item.getNum());
                onNoticeListener.setNoticeListener(0,position,"");
            }
        });
        vh.jiaImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = Integer.parseInt(item.getNum());
                // Increments only while below the stock in goods_num; for example, num 3 with
                // goods_num 3 stays 3. Both values must parse as integers, or the click throws
                // NumberFormatException.
                if (num<Integer.parseInt(item.getGoods_num())){
                    num++;
                }
                item.setNum(num+"");
                finalVh.numTextView.setText(item.getNum());
                onNoticeListener.setNoticeListener(0,position,"");

            }
        });


        return convertView;
    }

    /**
     * Returns GONE for a negative position. It returns PUSHED_UP when the row is not the first and
     * the next row has a different title, meaning it is the last row of its section. Otherwise it
     * returns VISIBLE, including for position 0 and the last row. For example, titles A, A, B give
     * VISIBLE, PUSHED_UP, VISIBLE.
     */
    public int getPinnedHeaderState(int position) {
        if (position < 0) {
            return PINNED_HEADER_GONE;
        }
        if (position != 0 && position + 1 < data.size() &&!TextUtils.equals(data.get(position).getTitle(),data.get(position+1).getTitle())) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }

    /**
     * Writes the title of the item at position into header only when the header is a TextView.
     * position must lie within data, because getItem indexes the list directly.
     */
    public void configurePinnedHeader(View header, int position) {
        WeiDianDetailsListBean item = (WeiDianDetailsListBean) getItem(position);
        if (item != null) {
            if (header instanceof TextView) {
                ((TextView) header).setText(item.getTitle());
            }
        }
    }

    private class ViewHolder {
        private TextView tvRight;
        private TextView tvContent;
        private RoundedImageView imageView1;
        private TextView descTextView;
        private LinearLayout itemLinearLayout;
        private TextView moneyTextView;
        private TextView yishouTextView;

        private TextView numTextView;
        private ImageView jiaImageView;
        private ImageView jianImageView;
    }
}
