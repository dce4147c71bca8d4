/*
 * Bank rows: each one shows getBank_name in item_bankcardpop, and NameRowAdapter does the rest.
 */
package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.adapter.NameRowAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.AddBankCardBean;

import java.util.List;

/**
 * Bank rows of the bank picker popup (选择开户银行).
 */
public class BankCardAdapter1 extends NameRowAdapter<AddBankCardBean.BlistBean> {

    public BankCardAdapter1(Context context, List<AddBankCardBean.BlistBean> list) {
        super(context, list, R.layout.item_bankcardpop);
    }

    /**
     * The bank name is the row's only text; BankCardAdapter1 to BankCardAdapter4 all share the
     * item_bankcardpop layout.
     */
    @Override
    protected String getName(AddBankCardBean.BlistBean bean) {
        return bean.getBank_name();
    }
}
