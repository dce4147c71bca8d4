/*
 * Binds each shop order to a list row showing its date, store name, wholesale tag, item count,
 * total fee and status label, plus seven action buttons whose visibility depends on the paid flag
 * and the status code. Every button click goes to the registered OnNoticeListener as an action
 * flag with the row position and order id, and the host performs the action. Each row nests a
 * goods list fed by MallOrderAdapter1. Taps on the goods list, the order area or the store header
 * open the order detail or store detail screens.
 */
package com.ixvoro.weiyang.ui.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.ui.mall.ShopDetails;
import com.ixvoro.weiyang.ui.mall.ShopOrderDetails;
import com.ixvoro.weiyang.ui.mall.bean.ShopOrderBean;
import com.ixvoro.weiyang.utils.AllUtils;
import com.ixvoro.weiyang.view.NoScrollListView;

import java.util.List;

public class MallOrderAdapter extends BaseAdapter {
    /**
     * Holds the caller's list reference itself, so the host edits that list and calls
     * notifyDataSetChanged to refresh rows.
     */
    private List<ShopOrderBean> list;
    private Context context;
    /**
     * Must be set through setOnNoticeListener before any action button is clicked, because each
     * click calls it without a check.
     */
    private OnNoticeListener onNoticeListener;

    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }

    public MallOrderAdapter(Context context, List<ShopOrderBean> list) {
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
        // Row ids are the positions themselves, so an order's id changes when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and the findViewById lookups run only for a new row; a recycled row gets its
        // ViewHolder back through the view tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.mallorder_item, parent, false);
            viewHolder.shopname = convertView.findViewById(R.id.shopname);
            viewHolder.shopLinearLayout = convertView.findViewById(R.id.shopLinearLayout);
            viewHolder.product_num_info = convertView.findViewById(R.id.product_num_info);
            viewHolder.product_price_info = convertView.findViewById(R.id.product_price_info);
            viewHolder.ifpifa = convertView.findViewById(R.id.ifpifa);
            viewHolder.status = convertView.findViewById(R.id.status);
            viewHolder.btTextView = convertView.findViewById(R.id.btTextView);
            viewHolder.btTextView1 = convertView.findViewById(R.id.btTextView1);
            viewHolder.btTextView2 = convertView.findViewById(R.id.btTextView2);
            viewHolder.btTextView3 = convertView.findViewById(R.id.btTextView3);
            viewHolder.btTextView4 = convertView.findViewById(R.id.btTextView4);
            viewHolder.btTextView5 = convertView.findViewById(R.id.btTextView5);
            viewHolder.btTextView6 = convertView.findViewById(R.id.btTextView6);
            viewHolder.itemLinearLayout = convertView.findViewById(R.id.itemLinearLayout);
            viewHolder.timeTextView = convertView.findViewById(R.id.timeTextView);
            viewHolder.listview = convertView.findViewById(R.id.listview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // position and bean are final so the click listeners below capture the order of this bind.
        // A recycled row gets new listeners on every call, so a click reports the order it now
        // shows.
        final ShopOrderBean bean = list.get(position);
        // The add time is formatted by AllUtils.timesYR before it is displayed.
        viewHolder.timeTextView.setText(AllUtils.timesYR(bean.getAdd_time()));
        viewHolder.shopname.setText(bean.getStore_name());
        // The wholesale tag shows only when if_pifa is exactly "1"; any other value, null
        // included, leaves the text empty.
        viewHolder.ifpifa.setText("1".equals(bean.getIf_pifa()) ? "批发" : "");
        // Example: goods_num 3 and total_fee 58.00 give a count line for 3 items and the price "¥
        // 58.00".
        viewHolder.product_num_info.setText("共计" + bean.getGoods_num() + "件商品");
        viewHolder.product_price_info.setText("¥ " + bean.getTotal_fee());
        // All seven buttons are hidden first because a recycled row still carries the visibility
        // from the order it showed before. The branches below then turn on only the buttons this
        // order needs.
        setStatus(viewHolder);
        // An unpaid order (paid "0") shows btTextView and btTextView3, which report flags 0 and 1.
        if ("0".equals(bean.getPaid())) {
            viewHolder.status.setText("待支付");
            viewHolder.btTextView.setVisibility(View.VISIBLE);
            viewHolder.btTextView3.setVisibility(View.VISIBLE);
            // An unpaid order whose status is "4" is shown as cancelled instead: the buttons are
            // hidden again and only btTextView6 (flag 6) is shown.
            if ("4".equals(bean.getStatus())) {
                setStatus(viewHolder);
                viewHolder.status.setText("已取消");
                viewHolder.btTextView6.setVisibility(View.VISIBLE);
            }
        } else {
            // For paid orders the status code picks the label and the buttons. getStatus must not
            // be null here, because switching on a null string throws. Codes outside "0" to "8"
            // leave every button hidden and do not set the label.
            switch (bean.getStatus()) {
                case "0":
                    viewHolder.status.setText("待发货");
                    viewHolder.btTextView2.setVisibility(View.VISIBLE);
                    break;
                case "1":
                    viewHolder.status.setText("待收货");
                    viewHolder.btTextView2.setVisibility(View.VISIBLE);
                    viewHolder.btTextView4.setVisibility(View.VISIBLE);
                    // btTextView5 (flag 3) appears only when the order has an express number; the
                    // same check is repeated for codes "2", "3" and "8".
                    if (!TextUtils.isEmpty(bean.getExpress_no()))
                        viewHolder.btTextView5.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    viewHolder.status.setText("待评价");
                    viewHolder.btTextView1.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(bean.getExpress_no()))
                        viewHolder.btTextView5.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    viewHolder.status.setText("已完成");
                    viewHolder.btTextView6.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(bean.getExpress_no()))
                        viewHolder.btTextView5.setVisibility(View.VISIBLE);
                    break;
                case "4":
                    viewHolder.status.setText("已取消");
                    viewHolder.btTextView6.setVisibility(View.VISIBLE);
                    break;
                case "5":
                    viewHolder.status.setText("退款/售后");
                    break;
                case "6":
                    viewHolder.status.setText("已退款");
                    viewHolder.btTextView6.setVisibility(View.VISIBLE);
                    break;
                case "7":
                    viewHolder.status.setText("已删除");
                    break;
                case "8":
                    viewHolder.status.setText("已驳回");
                    // Code "8" shows btTextView4, btTextView2 and, when an express number exists,
                    // btTextView5.
                    viewHolder.btTextView4.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(bean.getExpress_no()))
                        viewHolder.btTextView5.setVisibility(View.VISIBLE);
                    viewHolder.btTextView2.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
        // Button-to-flag mapping: btTextView 0, btTextView3 1, btTextView2 2, btTextView5 3,
        // btTextView1 4, btTextView4 5, btTextView6 6. Each click passes this row's position and
        // order id.
        viewHolder.btTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoticeListener.setNoticeListener(0, position, bean.getOrder_id());
            }
        });
        viewHolder.btTextView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoticeListener.setNoticeListener(4, position, bean.getOrder_id());
            }
        });
        viewHolder.btTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoticeListener.setNoticeListener(2, position, bean.getOrder_id());
            }
        });
        viewHolder.btTextView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoticeListener.setNoticeListener(1, position, bean.getOrder_id());
            }
        });
        viewHolder.btTextView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoticeListener.setNoticeListener(3, position, bean.getOrder_id());
            }
        });
        viewHolder.btTextView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoticeListener.setNoticeListener(5, position, bean.getOrder_id());
            }
        });
        viewHolder.btTextView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoticeListener.setNoticeListener(6, position, bean.getOrder_id());
            }
        });
        // A new MallOrderAdapter1 is built on every bind so that the nested list always shows this
        // order's goods_arr.
        viewHolder.listview.setAdapter(new MallOrderAdapter1(context, bean.getGoods_arr()));
        viewHolder.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                Intent i = new Intent(context, ShopOrderDetails.class);
                i.putExtra("order_id", bean.getOrder_id());
                context.startActivity(i);
            }
        });
        // The store header opens the store page using this order's store_id.
        viewHolder.shopLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ShopDetails.class);
                i.putExtra("store_id", bean.getStore_id());
                context.startActivity(i);
            }
        });
        viewHolder.itemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ShopOrderDetails.class);
                i.putExtra("order_id", bean.getOrder_id());
                context.startActivity(i);
            }
        });
        return convertView;
    }

    /**
     * Sets all seven action buttons to GONE so they take no space. getView calls it before it
     * decides which buttons to show.
     */
    private void setStatus(ViewHolder viewHolder) {
        viewHolder.btTextView.setVisibility(View.GONE);
        viewHolder.btTextView1.setVisibility(View.GONE);
        viewHolder.btTextView2.setVisibility(View.GONE);
        viewHolder.btTextView3.setVisibility(View.GONE);
        viewHolder.btTextView4.setVisibility(View.GONE);
        viewHolder.btTextView5.setVisibility(View.GONE);
        viewHolder.btTextView6.setVisibility(View.GONE);
    }

    /**
     * Holds a row's views, looked up once at inflation and kept in the row's tag.
     */
    private class ViewHolder {
        private TextView shopname;
        private TextView ifpifa;
        private TextView status;
        private LinearLayout shopLinearLayout;
        private TextView btTextView, btTextView1, btTextView2, btTextView3, btTextView4, btTextView5, btTextView6;
        private TextView product_num_info;
        private TextView product_price_info;
        private NoScrollListView listview;
        private LinearLayout itemLinearLayout;
        private TextView timeTextView;
    }
}
