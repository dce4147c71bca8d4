package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.weiyang.bean.BalanceListBean;

import java.util.List;

/**
 * Balance log rows (withdraw_logs): remark as the title, type name, time and the change as given.
 * A withdrawal that can still be cancelled (status and show_cancle both "0") is marked 可撤销.
 */
public class BalanceAdapter extends WalletLogAdapter<BalanceListBean> {

    public BalanceAdapter(Context context, List<BalanceListBean> list) {
        super(context, list, R.layout.item_balance);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        BalanceListBean bean = list.get(position);
        // Same test as the list's tap handler, which offers to cancel only these rows.
        if ("0".equals(bean.getStatus()) && "0".equals(bean.getShow_cancle())) {
            row.findViewById(R.id.cancelTextView).setVisibility(View.VISIBLE);
        } else {
            row.findViewById(R.id.cancelTextView).setVisibility(View.GONE);
        }
        return row;
    }
}
