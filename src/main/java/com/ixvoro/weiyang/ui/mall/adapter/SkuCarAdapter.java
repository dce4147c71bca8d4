/*
 * Lists the SKU entries of one cart product, each row with a checkbox, a name, an "x" quantity and
 * a "¥ " price, and keeps the product's checked flag in step with its SKUs. The constructor takes
 * the list straight from the product bean, so each toggle writes into the same bean objects the
 * caller holds. A checkbox click flips that SKU's flag and counts the checked SKUs. The product
 * flag is set true only when every SKU is checked. The registered listener is then called with
 * code 0 and the row position, so setOnNoticeListener must be called before any row can be
 * clicked.
 */
package com.ixvoro.weiyang.ui.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.interfaces.OnNoticeListener;
import com.ixvoro.weiyang.ui.mall.bean.ShopCarBean;

import java.util.List;

public class SkuCarAdapter extends BaseAdapter {

    private Context context;
    private List<ShopCarBean.PifaSkusBean> list;
    /**
     * The parent product; its checked flag mirrors whether all of its SKUs are checked.
     */
    ShopCarBean.ProductListBean   itemdata;
    private OnNoticeListener onNoticeListener;



    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }

    public SkuCarAdapter(Context context, ShopCarBean.ProductListBean itemdata) {
        this.list = itemdata.getPifa_skus();
        this.context = context;
        this.itemdata = itemdata;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.skucar_item, viewGroup, false);
            holder.titleTextView = (TextView) view.findViewById(R.id.titleTextView);
            holder.numTextView = (TextView) view.findViewById(R.id.numTextView);
            holder.moneyTextView = (TextView) view.findViewById(R.id.moneyTextView);
            holder.xuanze = (CheckBox) view.findViewById(R.id.xuanze);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ShopCarBean.PifaSkusBean item = list.get(i);
        // The checkbox is reset from the bean on every bind, because a recycled row still shows
        // the previous row's state.
        holder.xuanze.setChecked(item.isChildIsChecked());
        holder.titleTextView.setText(item.getAttr_name());
        holder.numTextView.setText("x" + item.getAttr_num());
        holder.moneyTextView.setText("¥ "+item.getAttr_money());


        // A new listener is set on every bind and replaces the recycled row's listener, so it acts
        // on the current item and position i.
        holder.xuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.setChildIsChecked(!item.isChildIsChecked());
                int select = 0;
                int sum = list.size();
                // With 3 SKUs of which 2 are checked, select is 2, not 3, so the product is
                // unchecked; checking the third gives 3 == 3 and the product becomes checked.
                for (int j = 0; j < sum; j++) {
                    if (list.get(j).isChildIsChecked()) {
                        select++;
                    }
                }
                if (select == list.size()) {
                    itemdata.setChildIsChecked(true);
                } else {
                    itemdata.setChildIsChecked(false);
                }
                // No null check is made, so clicking a row before a listener is set throws.
                onNoticeListener.setNoticeListener(0,i,"");
            }
        });

        return view;
    }

    private class ViewHolder {
        private TextView titleTextView, numTextView,moneyTextView;
        private CheckBox xuanze;
    }


}
