/*
 * Lists bank cards as rows showing the bank name and a masked card number. The caller's list is
 * held by reference, and row views are reused through a ViewHolder kept in the row tag.
 */
package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.bean.BankCardBean;

import java.util.List;

public class WithdrawalAdapter extends BaseAdapter {

    private List<BankCardBean> list;
    private Context context;


    public WithdrawalAdapter(Context context, List<BankCardBean> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates a row and caches its two TextViews only when none is offered for reuse;
        // otherwise the holder comes back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.withdrawal_item, parent, false);
            viewHolder.cardTextView = (TextView) convertView.findViewById(R.id.cardTextView);
            viewHolder.product_class_name = (TextView) convertView.findViewById(R.id.product_class_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BankCardBean product_class_itemBean = list.get(position);
        viewHolder.product_class_name.setText(product_class_itemBean.getBank_name());
        // Only the last four characters of bank_card follow a fixed mask, e.g. "12345678" shows as
        // "******5678". bank_card must be non-null and at least four characters long for substring
        // to succeed.
        viewHolder.cardTextView.setText("卡号：******" + product_class_itemBean.getBank_card().substring(product_class_itemBean.getBank_card().length() - 4));
        return convertView;
    }

    private class ViewHolder {
        private TextView cardTextView;
        private TextView product_class_name;
    }
}
