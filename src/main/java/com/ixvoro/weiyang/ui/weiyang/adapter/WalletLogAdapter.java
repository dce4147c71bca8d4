package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.weiyang.bean.XiaoFeiQuanBean;

import java.util.List;

/**
 * Wallet log rows (item_walletlog unless a layout with the same ids is given): remark as the title,
 * type name, time and the change as given.
 */
public class WalletLogAdapter<T extends XiaoFeiQuanBean> extends LogRowAdapter<T> {

    public WalletLogAdapter(Context context, List<T> list) {
        this(context, list, R.layout.item_walletlog);
    }

    protected WalletLogAdapter(Context context, List<T> list, int layout) {
        super(context, list, layout);
    }

    @Override
    protected void bind(ViewHolder viewHolder, T bean) {
        viewHolder.titleTextView.setText(bean.getRemark());
        viewHolder.typeTextView.setText(bean.getType_name());
        viewHolder.timeTextView.setText(bean.getCreate_time());
        viewHolder.moneyTextView.setText(bean.getChange_num());
    }
}
