/*
 * Maps each FactoryBean onto PicRowAdapter's row values: its picture, its name as the title and
 * its introduction as the text.
 */
package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.bean.FactoryBean;

import java.util.List;

/**
 * Factory rows: logo, name and introduction.
 */
public class AdapterFactory extends PicRowAdapter<FactoryBean> {

    public AdapterFactory(Context context, List<FactoryBean> list) {
        // Passes the shared item_pic_row layout and the descTextView id to the base class.
        super(context, list, R.layout.item_pic_row, R.id.descTextView);
    }

    @Override
    protected String getPic(FactoryBean bean) {
        return bean.getPic_info();
    }

    @Override
    protected String getTitle(FactoryBean bean) {
        return bean.getName();
    }

    @Override
    protected String getText(FactoryBean bean) {
        return bean.getTxt_info();
    }
}
