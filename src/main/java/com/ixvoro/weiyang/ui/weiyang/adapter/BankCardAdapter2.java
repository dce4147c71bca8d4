/*
 * Province rows: each one shows getProvince_name in item_bankcardpop, and NameRowAdapter does the
 * rest.
 */
package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.adapter.NameRowAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.AddBankCardBean;

import java.util.List;

/**
 * Province rows of the bank-card region popup.
 */
public class BankCardAdapter2 extends NameRowAdapter<AddBankCardBean.PlistsBean> {

    public BankCardAdapter2(Context context, List<AddBankCardBean.PlistsBean> list) {
        super(context, list, R.layout.item_bankcardpop);
    }

    /**
     * The province name is the row's only text; BankCardAdapter1 to BankCardAdapter4 all share
     * item_bankcardpop.
     */
    @Override
    protected String getName(AddBankCardBean.PlistsBean bean) {
        return bean.getProvince_name();
    }
}
