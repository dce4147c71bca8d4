/*
 * City rows: each one shows getCity_name in item_addresssel, and NameRowAdapter does the rest.
 */
package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.adapter.NameRowAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.AddressSelBean1;

import java.util.List;

/**
 * City rows of the address picker (level 1).
 */
public class AddressSelAdapter1 extends NameRowAdapter<AddressSelBean1> {

    public AddressSelAdapter1(Context context, List<AddressSelBean1> list) {
        super(context, list, R.layout.item_addresssel);
    }

    /**
     * The name is the row's only text; all four address levels share the item_addresssel layout.
     */
    @Override
    protected String getName(AddressSelBean1 bean) {
        return bean.getCity_name();
    }
}
