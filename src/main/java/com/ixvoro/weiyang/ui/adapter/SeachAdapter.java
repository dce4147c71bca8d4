package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.bean.SearchBean;

import java.util.List;

/**
 * Search suggestions for the text being typed, one keyword per row.
 */
public class SeachAdapter extends NameRowAdapter<SearchBean> {

    public SeachAdapter(Context context, List<SearchBean> list) {
        super(context, list, R.layout.item_seach);
    }

    @Override
    protected String getName(SearchBean bean) {
        return bean.getKeyword();
    }
}
