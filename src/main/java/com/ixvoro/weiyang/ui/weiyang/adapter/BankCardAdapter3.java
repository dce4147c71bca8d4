/*
 * City rows: each one shows getCity_name in item_bankcardpop, and NameRowAdapter does the rest.
 */
package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.adapter.NameRowAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.BankCityBean;

import java.util.List;

/**
 * City rows of the bank-card region popup.
 */
public class BankCardAdapter3 extends NameRowAdapter<BankCityBean> {

    public BankCardAdapter3(Context context, List<BankCityBean> list) {
        super(context, list, R.layout.item_bankcardpop);
    }

    /**
     * The city name is the row's only text; BankCardAdapter1 to BankCardAdapter4 all share
     * item_bankcardpop.
     */
    @Override
    protected String getName(BankCityBean bean) {
        return bean.getCity_name();
    }
}
