package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;

import com.ixvoro.weiyang.R;

import java.util.List;

/**
 * Spec options of the takeout spec dialog, one tag each.
 */
public class TakeOutChoiceAdapter extends NameRowAdapter<String> {

    public TakeOutChoiceAdapter(Context context, List<String> list) {
        super(context, list, R.layout.item_takeoutchoice);
    }

    @Override
    protected String getName(String bean) {
        return bean;
    }
}
