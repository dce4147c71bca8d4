/*
 * Feeds a list of hot search words to NameRowAdapter with the item_seachhot layout, each word
 * being its own row name.
 */
package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;

import com.ixvoro.weiyang.R;

import java.util.List;

/**
 * Hot search words, one tag each.
 */
public class SeachHotAdapter extends NameRowAdapter<String> {

    public SeachHotAdapter(Context context, List<String> list) {
        super(context, list, R.layout.item_seachhot);
    }

    @Override
    protected String getName(String bean) {
        // The word itself is the name, with no lookup or formatting.
        return bean;
    }
}
