/*
 * Feeds NameRowAdapter the name of each saved HistorySearchBean, with one row per entry laid out
 * from item_seachhot.
 */
package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.bean.HistorySearchBean;

import java.util.List;

/**
 * Saved search words, one tag each.
 */
public class AdapterHisttorySearch extends NameRowAdapter<HistorySearchBean> {

    public AdapterHisttorySearch(Context context, List<HistorySearchBean> list) {
        super(context, list, R.layout.item_seachhot);
    }

    @Override
    protected String getName(HistorySearchBean bean) {
        return bean.getName();
    }
}
