/*
 * Branch rows: each one shows getSbank_name in item_bankcardpop, and NameRowAdapter does the rest.
 */
package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.adapter.NameRowAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.BankCitySBean;

import java.util.List;

/**
 * Branch (开户支行) rows of the bank-card popup.
 */
public class BankCardAdapter4 extends NameRowAdapter<BankCitySBean> {

    public BankCardAdapter4(Context context, List<BankCitySBean> list) {
        super(context, list, R.layout.item_bankcardpop);
    }

    /**
     * The branch name is the row's only text; BankCardAdapter1 to BankCardAdapter4 all share
     * item_bankcardpop.
     */
    @Override
    protected String getName(BankCitySBean bean) {
        return bean.getSbank_name();
    }
}
