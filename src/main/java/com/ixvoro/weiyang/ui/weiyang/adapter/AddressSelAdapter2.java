/*
 * District rows: each one shows getArea_name in item_addresssel, and NameRowAdapter does the rest.
 */
package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.adapter.NameRowAdapter;
import com.ixvoro.weiyang.ui.weiyang.bean.AddressSelBean2;

import java.util.List;

/**
 * District rows of the address picker (level 2).
 */
public class AddressSelAdapter2 extends NameRowAdapter<AddressSelBean2> {

    public AddressSelAdapter2(Context context, List<AddressSelBean2> list) {
        super(context, list, R.layout.item_addresssel);
    }

    /**
     * The name is the row's only text; all four address levels share the item_addresssel layout.
     */
    @Override
    protected String getName(AddressSelBean2 bean) {
        return bean.getArea_name();
    }
}
