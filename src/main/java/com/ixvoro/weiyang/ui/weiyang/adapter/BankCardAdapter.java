package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;

import com.ixvoro.weiyang.ui.bean.BankCardBean;

import java.util.List;

/**
 * Bound card rows of the bank card list; the rows are the same as the withdrawal card picker's
 * (bank name and masked card number), so the binding is WithdrawalAdapter's.
 */
public class BankCardAdapter extends WithdrawalAdapter {

    public BankCardAdapter(Context context, List<BankCardBean> list) {
        super(context, list);
    }
}
