/*
 * Town rows: each one shows getTown_name in item_addresssel, and NameRowAdapter does the rest.
 */
package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.adapter.NameRowAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.AddressSelBean3;

import java.util.List;

/**
 * Town rows of the address picker (level 3, the last).
 */
public class AddressSelAdapter3 extends NameRowAdapter<AddressSelBean3> {

    public AddressSelAdapter3(Context context, List<AddressSelBean3> list) {
        super(context, list, R.layout.item_addresssel);
    }

    /**
     * The name is the row's only text; the same item_addresssel layout is used by all four address
     * levels.
     */
    @Override
    protected String getName(AddressSelBean3 bean) {
        return bean.getTown_name();
    }
}
