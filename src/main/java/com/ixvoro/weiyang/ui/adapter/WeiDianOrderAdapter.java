/*
 * Renders WeiDianOrderBean orders as rows of weidianorder_item, showing the product picture, name,
 * order number, quantity, paid amount and date, plus a set of action buttons. Which buttons appear
 * depends on the order's paid flag and status code, and setStatus first hides all seven. Clicks
 * are not handled here. The detail area and five of the buttons each forward an integer action
 * code, the row position and the order id to the OnNoticeListener installed through
 * setOnNoticeListener.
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
import com.ixvoro.weiyang.ui.bean.WeiDianOrderBean;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class WeiDianOrderAdapter extends BaseAdapter {

    private List<WeiDianOrderBean> list;
    private Context context;

    /**
     * This must be set before any row is tapped, because the click handlers call the listener
     * directly.
     */
    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }

    private OnNoticeListener onNoticeListener;

    public WeiDianOrderAdapter(Context context, List<WeiDianOrderBean> list) {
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

    /**
     * Only the unpaid branch and certain status codes make buttons visible. For example, paid "1"
     * with status "1" shows btTextView4 and btTextView6, while paid "0" with status "0" shows
     * btTextView and btTextView5.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.weidianorder_item, parent, false);

            holder.btTextView = convertView.findViewById(R.id.btTextView);
            holder.btTextView1 = convertView.findViewById(R.id.btTextView1);
            holder.btTextView2 = convertView.findViewById(R.id.btTextView2);
            holder.btTextView3 = convertView.findViewById(R.id.btTextView3);
            holder.xiangqingLinearLayout = convertView.findViewById(R.id.xiangqingLinearLayout);
            holder.imageView1 = convertView.findViewById(R.id.imageView1);
            holder.titleTextView = convertView.findViewById(R.id.titleTextView);
            holder.haoTextView = convertView.findViewById(R.id.haoTextView);
            holder.numTextView = convertView.findViewById(R.id.numTextView);
            holder.moneyTextView = convertView.findViewById(R.id.moneyTextView);
            holder.btTextView4 = convertView.findViewById(R.id.btTextView4);
            holder.btTextView5 = convertView.findViewById(R.id.btTextView5);
            holder.btTextView6 = convertView.findViewById(R.id.btTextView6);
            holder.timeTextView = convertView.findViewById(R.id.timeTextView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // position and item are final so that the click handlers, rebuilt on every bind, report
        // the row shown now and not one a recycled view showed before.
        final WeiDianOrderBean item = list.get(position);

        holder.timeTextView.setText(AllUtils.timesYR(item.getDateline()));

        // Action codes sent to the listener: 2 for the detail area, 1 for btTextView, 0 for
        // btTextView2, 3 for btTextView4, 4 for btTextView5 and 5 for btTextView6.
        holder.xiangqingLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoticeListener.setNoticeListener(2,position,item.getOrder_id());
            }
        });

        holder.btTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoticeListener.setNoticeListener(1,position,item.getOrder_id());
            }
        });
        holder.btTextView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.btTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoticeListener.setNoticeListener(0,position,item.getOrder_id());
            }
        });
        holder.btTextView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoticeListener.setNoticeListener(3,position,item.getOrder_id());
            }
        });
        holder.btTextView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoticeListener.setNoticeListener(4,position,item.getOrder_id());
            }
        });
        holder.btTextView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoticeListener.setNoticeListener(5,position,item.getOrder_id());
            }
        });


        GlideUtil.showImg(context, item.getS_pic(), holder.imageView1);
        holder.titleTextView.setText(item.getS_name());
        // The labels are built by string concatenation, so a null field prints as the text null.
        holder.haoTextView.setText("流水号："+item.getOrder_id());
        holder.numTextView.setText("x"+item.getTotal());
        holder.moneyTextView.setText("¥ "+item.getActual_payment());

        // All buttons are reset to GONE so a recycled row starts from a blank state before this
        // order's buttons are turned on.
        setStatus(holder);
        // paid is compared as a String, so any value other than "0", including null, takes the
        // paid branch.
        if("0".equals(item.getPaid())){
            holder.btTextView.setVisibility(View.VISIBLE);

            if("0".equals(item.getStatus())){
                holder.btTextView5.setVisibility(View.VISIBLE);
            }else if("4".equals(item.getStatus())){
                // This second reset also hides btTextView, which was shown just above, so a
                // cancelled unpaid order shows only the btTextView3 label.
                setStatus(holder);
                holder.btTextView3.setVisibility(View.VISIBLE);
                holder.btTextView3.setText("已取消");
            }
        }else{
            // In this branch status must not be null, since switching on a null String throws
            // NullPointerException in Java. Codes outside "0" to "7" match no case and leave every
            // button hidden.
            switch (item.getStatus()){
                case "0":
                    holder.btTextView4.setVisibility(View.VISIBLE);
                    break;
                case "1":
                    holder.btTextView4.setVisibility(View.VISIBLE);
                    holder.btTextView6.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    holder.btTextView3.setVisibility(View.VISIBLE);
                    holder.btTextView3.setText("已评价");
                    break;
                case "3":
                    holder.btTextView3.setVisibility(View.VISIBLE);
                    holder.btTextView3.setText("已退款");
                    break;
                case "4":
                    holder.btTextView3.setVisibility(View.VISIBLE);
                    holder.btTextView3.setText("已取消");
                    break;
                case "5":
                    holder.btTextView2.setVisibility(View.VISIBLE);
                    break;
                case "6":
                    holder.btTextView3.setVisibility(View.VISIBLE);
                    holder.btTextView3.setText("退款中");
                    break;
                // Status "7" shows the same btTextView4 and btTextView6 as status "1", plus a
                // btTextView3 label.
                case "7":
                    holder.btTextView3.setVisibility(View.VISIBLE);
                    holder.btTextView4.setVisibility(View.VISIBLE);
                    holder.btTextView6.setVisibility(View.VISIBLE);
                    holder.btTextView3.setText("退款申请已驳回");
                    break;
            }
        }
        return convertView;

    }

    /**
     * Hides btTextView through btTextView6 and leaves the non-button views untouched; it runs on
     * every bind because visibility persists on recycled views.
     */
    private void setStatus(ViewHolder holder){
        holder.btTextView.setVisibility(View.GONE);
        holder.btTextView1.setVisibility(View.GONE);
        holder.btTextView2.setVisibility(View.GONE);
        holder.btTextView3.setVisibility(View.GONE);
        holder.btTextView4.setVisibility(View.GONE);
        holder.btTextView5.setVisibility(View.GONE);
        holder.btTextView6.setVisibility(View.GONE);
    }

    /**
     * Caches the row's child views, which are looked up once when the row is inflated.
     */
    private class ViewHolder {
        private TextView btTextView;
        private TextView btTextView1;
        private TextView btTextView2;
        private TextView btTextView3;
        private LinearLayout xiangqingLinearLayout;
        private RoundedImageView imageView1;
        private TextView titleTextView;
        private TextView haoTextView;
        private TextView numTextView;
        private TextView moneyTextView;
        private TextView btTextView4;
        private TextView btTextView5;
        private TextView btTextView6;
        private TextView timeTextView;
    }


}
