/*
 * Binds group-buy orders into item_grouporder rows, caching the twelve views of a row in a
 * ViewHolder tagged on the recycled view. Each bind fills in the time, picture, name, sku, count
 * and paid amount. It then attaches click listeners that pass a code, the row position and the
 * order id to the single OnNoticeListener, so the page owns every action. The status label and
 * which buttons show are chosen afresh on each bind, from the paid flag first and the status
 * second.
 */
package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.ui.bean.GroupOrderBean;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * Group-buy order rows. Taps are forwarded to OnNoticeListener as (code, row position, order id):
 * 0 review, 1 pay, 2 details, 3 refund, 4 cancel. The buttons shown follow the order's state as
 * on the order details page.
 */
public class GroupOrderAdapter extends BaseAdapter {

    private List<GroupOrderBean> list;
    private Context context;
    /**
     * Set by the page through setOnNoticeListener; every click handler calls it without a null
     * check, so it has to be set before the list can be tapped.
     */
    private OnNoticeListener onNoticeListener;

    public GroupOrderAdapter(Context context, List<GroupOrderBean> list) {
        this.list = list;
        this.context = context;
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

    /**
     * The position is final so the click handlers below can capture it; it stays correct because
     * the handlers are replaced on each bind.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_grouporder, parent, false);
            holder.timeTextView = convertView.findViewById(R.id.timeTextView);
            holder.statusTextView = convertView.findViewById(R.id.statusTextView);
            holder.xiangqingLinearLayout = convertView.findViewById(R.id.xiangqingLinearLayout);
            holder.imageView1 = convertView.findViewById(R.id.imageView1);
            holder.titleTextView = convertView.findViewById(R.id.titleTextView);
            holder.descTextView = convertView.findViewById(R.id.descTextView);
            holder.numTextView = convertView.findViewById(R.id.numTextView);
            holder.moneyTextView = convertView.findViewById(R.id.moneyTextView);
            holder.btTextView = convertView.findViewById(R.id.btTextView);
            holder.btTextView1 = convertView.findViewById(R.id.btTextView1);
            holder.btTextView2 = convertView.findViewById(R.id.btTextView2);
            holder.btTextView3 = convertView.findViewById(R.id.btTextView3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GroupOrderBean item = list.get(position);

        holder.timeTextView.setText(AllUtils.times(item.getAdd_time()));
        GlideUtil.showImg(context, item.getList_pic(), holder.imageView1);
        holder.titleTextView.setText(item.getS_name());
        holder.descTextView.setText(item.getSku_info());
        // For example, num 2 shows "x2".
        holder.numTextView.setText("x" + item.getNum());
        // Shows the paid amount as given after the fixed prefix, e.g. actual_payment "58.00" gives
        // "实付 ¥ 58.00".
        holder.moneyTextView.setText("实付 ¥ " + item.getActual_payment());

        // Listeners are set on every bind so a reused row reports its current position and order.
        holder.xiangqingLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoticeListener.setNoticeListener(2, position, item.getOrder_id());
            }
        });
        holder.btTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoticeListener.setNoticeListener(1, position, item.getOrder_id());
            }
        });
        holder.btTextView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoticeListener.setNoticeListener(0, position, item.getOrder_id());
            }
        });
        holder.btTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoticeListener.setNoticeListener(3, position, item.getOrder_id());
            }
        });
        holder.btTextView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoticeListener.setNoticeListener(4, position, item.getOrder_id());
            }
        });

        // All buttons start hidden, since a reused row keeps the previous row's visibility.
        holder.btTextView.setVisibility(View.GONE);
        holder.btTextView1.setVisibility(View.GONE);
        holder.btTextView2.setVisibility(View.GONE);
        holder.btTextView3.setVisibility(View.GONE);
        // paid "0" is unpaid: pay and cancel, unless already cancelled (status "4").
        if ("0".equals(item.getPaid())) {
            // An unpaid order with status "4" shows "已取消" and no button; any other status counts
            // as awaiting payment and shows pay (code 1) and cancel (code 4).
            if ("4".equals(item.getStatus())) {
                holder.statusTextView.setText("已取消");
            } else {
                holder.statusTextView.setText("未支付");
                holder.btTextView.setVisibility(View.VISIBLE);
                holder.btTextView3.setVisibility(View.VISIBLE);
            }
        } else {
            // Paid orders branch on status alone; a null status would make this String switch
            // throw NullPointerException, and a status outside "0" to "5" sets no label and shows
            // no button.
            switch (item.getStatus()) {
                // Paid but unused: only the refund button, which reports code 3. Example: paid
                // "1", status "0" shows "未消费" with btTextView2.
                case "0":
                    holder.statusTextView.setText("未消费");
                    holder.btTextView2.setVisibility(View.VISIBLE);
                    break;
                // Used: only the review button, reporting code 0, e.g. paid "1", status "1" shows
                // "已消费" with btTextView1.
                case "1":
                    holder.statusTextView.setText("已消费");
                    holder.btTextView1.setVisibility(View.VISIBLE);
                    break;
                // Finished, refunded, cancelled and refunding orders ("2" to "5") get a label but
                // no button, since every button was hidden above.
                case "2":
                    holder.statusTextView.setText("已完成");
                    break;
                case "3":
                    holder.statusTextView.setText("已退款");
                    break;
                case "4":
                    holder.statusTextView.setText("已取消");
                    break;
                case "5":
                    holder.statusTextView.setText("退款中");
                    break;
            }
        }
        return convertView;
    }

    /**
     * Holds the views found once at inflation, so rebinding a recycled row does no lookups.
     */
    private class ViewHolder {
        private TextView timeTextView;
        private TextView statusTextView;
        private LinearLayout xiangqingLinearLayout;
        private RoundedImageView imageView1;
        private TextView titleTextView;
        private TextView descTextView;
        private TextView numTextView;
        private TextView moneyTextView;
        private TextView btTextView;
        private TextView btTextView1;
        private TextView btTextView2;
        private TextView btTextView3;
    }
}
