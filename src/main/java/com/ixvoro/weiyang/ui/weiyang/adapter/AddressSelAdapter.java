/*
 * Province rows: each one shows getProvince_name in item_addresssel, and NameRowAdapter does the
 * rest.
 */
package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.adapter.NameRowAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.AddressSelBean;

import java.util.List;

/**
 * Province rows of the address picker (level 0).
 */
public class AddressSelAdapter extends NameRowAdapter<AddressSelBean> {

    public AddressSelAdapter(Context context, List<AddressSelBean> list) {
        super(context, list, R.layout.item_addresssel);
    }

    /**
     * The name is the row's only text; all four address levels share the item_addresssel layout.
     */
    @Override
    protected String getName(AddressSelBean bean) {
        return bean.getProvince_name();
    }
}
