package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;

import com.ixvoro.weiyang.R;

import java.util.List;

/**
 * Time choices of a picker dialog (arrival or delivery time), one per row.
 */
public class TimeAdapter extends NameRowAdapter<String> {

    public TimeAdapter(Context context, List<String> list) {
        super(context, list, R.layout.item_time);
    }

    @Override
    protected String getName(String bean) {
        return bean;
    }
}
