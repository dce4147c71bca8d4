/*
 * Lists orders, and each row shows the creation time, a shop name or a self-pickup label, the
 * total fee, the status name, the payment and voucher amounts, and a nested list of the order's
 * goods from BoutiqueOrderAdapter1. Which action buttons are visible depends on the status code,
 * except that an order with a complaint number shows no buttons and no payment lines. Button taps
 * do nothing here themselves: each one forwards an action code, the row position and the order_id
 * to the OnNoticeListener given through setOnNoticeListener, so that listener has to be set before
 * the user taps a button. Tapping the goods list or the row body opens BoutiqueOrderDetails with
 * the order_id.
 */
package com.ixvoro.weiyang.ui.weiyang.adapter;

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
import com.ixvoro.weiyang.ui.weiyang.BoutiqueOrderDetails;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueOrderBean;
import com.ixvoro.weiyang.view.NoScrollListView;

import java.util.List;

public class BoutiqueOrderAdapter extends BaseAdapter {
    private Context context;
    private List<BoutiqueOrderBean> list;
    /**
     * Every action-button tap goes here; it is read only inside click handlers, so it can be set
     * after construction as long as this happens before any tap.
     */
    private OnNoticeListener onNoticeListener;

    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }

    public BoutiqueOrderAdapter(Context context, List<BoutiqueOrderBean> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder ho = null;
        if (convertView == null) {
            ho = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.boutiqueorder_item, parent, false);

            ho.shopname = (TextView) convertView.findViewById(R.id.shopname);
            ho.shopLinearLayout = (LinearLayout) convertView.findViewById(R.id.shopLinearLayout);
            ho.product_num_info = (TextView) convertView.findViewById(R.id.product_num_info);
            ho.product_price_info = (TextView) convertView.findViewById(R.id.product_price_info);
            ho.product_email_info = (TextView) convertView.findViewById(R.id.product_email_info);
            ho.status = (TextView) convertView.findViewById(R.id.status);

            ho.btTextView = (TextView) convertView.findViewById(R.id.btTextView);
            ho.btTextView1 = (TextView) convertView.findViewById(R.id.btTextView1);
            ho.btTextView2 = (TextView) convertView.findViewById(R.id.btTextView2);
            ho.btTextView3 = (TextView) convertView.findViewById(R.id.btTextView3);
            ho.btTextView4 = (TextView) convertView.findViewById(R.id.btTextView4);
            ho.btTextView5 = (TextView) convertView.findViewById(R.id.btTextView5);
            ho.btTextView6 = (TextView) convertView.findViewById(R.id.btTextView6);
            ho.timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);

            ho.itemLinearLayout = (LinearLayout) convertView.findViewById(R.id.itemLinearLayout);

            ho.zhekouTextView = (TextView) convertView.findViewById(R.id.zhekouTextView);

            ho.listview = (NoScrollListView) convertView.findViewById(R.id.listview);
            convertView.setTag(ho);
        } else {
            ho = (ViewHolder) convertView.getTag();
        }

        final BoutiqueOrderBean item = list.get(position);

        ho.timeTextView.setText(item.getCreate_time());
        // Is_self_take "1" shows the fixed self-pickup label; any other value, null included,
        // shows group_name.
        if ("1".equals(item.getIs_self_take())){
            ho.shopname.setText("自提");
        }else
            ho.shopname.setText(item.getGroup_name());

        // total_fee is shown with a "¥ " prefix, for example "¥ 88".
        ho.product_price_info.setText("¥ " + item.getTotal_fee());
        ho.status.setText(item.getStatus_name());

        // hide all action buttons, then show the ones for the order status
        setStatus(ho);

        // A non-empty complain_order_no hides the payment, voucher and discount views and skips
        // the switch, so every button stays hidden; TextUtils.isEmpty treats null and "" the same
        // way.
        if (!TextUtils.isEmpty(item.getComplain_order_no())) {
            ho.product_email_info.setVisibility(View.GONE);
            ho.product_num_info.setVisibility(View.GONE);
            ho.zhekouTextView.setVisibility(View.GONE);
        } else {
            ho.product_email_info.setVisibility(View.VISIBLE);
            ho.product_num_info.setVisibility(View.VISIBLE);
            ho.zhekouTextView.setVisibility(View.VISIBLE);
            // For example, payment "50" and balance_fee "10" show as "¥ 50" and "(使用消费券：¥10)".
            ho.product_num_info.setText("¥ " + item.getPayment());
            ho.product_email_info.setText("(使用消费券：¥" + item.getBalance_fee() + ")");
            // The switch only turns buttons visible: "0" shows btTextView and btTextView3, "1"
            // shows btTextView2, "2" shows btTextView4, btTextView5 and btTextView2, while "4" and
            // "5" show only btTextView6; any status not listed, such as "6", leaves every button
            // hidden.
            switch (item.getStatus()) {
                case "0":
                    ho.btTextView.setVisibility(View.VISIBLE);
                    ho.btTextView3.setVisibility(View.VISIBLE);
                    break;
                case "1":
                    ho.btTextView2.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    ho.btTextView4.setVisibility(View.VISIBLE);
                    ho.btTextView5.setVisibility(View.VISIBLE);
                    ho.btTextView2.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    // When the status is "3", btTextView6 is always shown, btTextView1 is added
                    // when is_pl is "0", and btTextView5 is added only when the order is not
                    // self-take.
                    if ("0".equals(item.getIs_pl())) {
                        ho.btTextView1.setVisibility(View.VISIBLE);
                    }
                    if ("0".equals(item.getIs_self_take())){ // 是否自提，1是，0否
                        ho.btTextView5.setVisibility(View.VISIBLE);
                    }
                    ho.btTextView6.setVisibility(View.VISIBLE);
                    break;
                case "5":
                    ho.btTextView6.setVisibility(View.VISIBLE);
                    break;
                case "4":
                    ho.btTextView6.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // Listeners are set again on every bind whether or not a button is visible, so they always
        // hold this row's position and order; the action codes don't follow the button suffixes
        // (btTextView 0, btTextView3 1, btTextView2 2, btTextView5 3, btTextView1 4, btTextView4
        // 5, btTextView6 6), and the receiving listener depends on these codes.
        ho.btTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the outer row index, captured because the parameter is final.
                onNoticeListener.setNoticeListener(0, position, item.getOrder_id());

            }
        });

        ho.btTextView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoticeListener.setNoticeListener(4, position, item.getOrder_id());

            }
        });

        ho.btTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoticeListener.setNoticeListener(2, position, item.getOrder_id());

            }
        });

        ho.btTextView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoticeListener.setNoticeListener(1, position, item.getOrder_id());

            }
        });
        ho.btTextView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoticeListener.setNoticeListener(3, position, item.getOrder_id());

            }
        });

        ho.btTextView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoticeListener.setNoticeListener(5, position, item.getOrder_id());
            }
        });

        ho.btTextView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoticeListener.setNoticeListener(6, position, item.getOrder_id());
            }
        });

        // A new inner adapter over item.getOrder() is built on every bind, so a recycled row never
        // shows the goods of the order it held before.
        BoutiqueOrderAdapter1 boutiqueOrderAdapter = new BoutiqueOrderAdapter1(context, item.getOrder());
        ho.listview.setAdapter(boutiqueOrderAdapter);
        // The inner position is ignored, so every goods row opens the details of the same
        // order_id.
        ho.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, BoutiqueOrderDetails.class);
                intent.putExtra("order_id", item.getOrder_id());
                context.startActivity(intent);
            }
        });
        // The row body opens the same details screen as the goods list, so both tap targets lead
        // to one destination.
        ho.itemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BoutiqueOrderDetails.class);
                intent.putExtra("order_id", item.getOrder_id());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * A recycled row keeps the button visibility from its previous order, and the switch can only
     * make buttons visible, so this reset has to run before the switch on every bind.
     */
    private void setStatus(ViewHolder h) {
        h.btTextView.setVisibility(View.GONE);
        h.btTextView1.setVisibility(View.GONE);
        h.btTextView2.setVisibility(View.GONE);
        h.btTextView3.setVisibility(View.GONE);
        h.btTextView4.setVisibility(View.GONE);
        h.btTextView5.setVisibility(View.GONE);
        h.btTextView6.setVisibility(View.GONE);
    }

    /**
     * Holds the row's child views, found once at inflation and then reused through the view's tag.
     */
    private class ViewHolder {
        private TextView shopname;
        private LinearLayout shopLinearLayout;
        private NoScrollListView listview;
        private TextView product_num_info;
        private TextView product_email_info;
        private TextView product_price_info;
        private TextView status;

        private TextView btTextView;
        private TextView btTextView1;
        private TextView btTextView2;
        private TextView btTextView3;
        private TextView btTextView4;
        private TextView btTextView5;
        private TextView btTextView6;
        private LinearLayout itemLinearLayout;
        private TextView zhekouTextView;
        private TextView timeTextView;

    }
}
