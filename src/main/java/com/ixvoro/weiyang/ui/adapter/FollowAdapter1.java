/*
 * Maps collected mall shop beans onto EditRowAdapter's picture row in item_follow, with m_pic as
 * the picture, store_name as the title and feature in descTextView. Marks for deletion are kept on
 * each CollectionBean, so they outlive recycled rows and the page reads them back from its own
 * list.
 */
package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.bean.CollectionBean;

import java.util.List;

/**
 * Followed mall shops: picture, name and feature. The row tap is the list's own.
 */
public class FollowAdapter1 extends EditRowAdapter<CollectionBean> {

    public FollowAdapter1(Context context, List<CollectionBean> list) {
        super(context, list, R.layout.item_follow, R.id.descTextView);
    }

    @Override
    protected String getPic(CollectionBean bean) {
        return bean.getM_pic();
    }

    @Override
    protected String getTitle(CollectionBean bean) {
        return bean.getStore_name();
    }

    @Override
    protected String getText(CollectionBean bean) {
        return bean.getFeature();
    }

    @Override
    protected boolean isSelect(CollectionBean bean) {
        return bean.isSelect();
    }

    @Override
    protected void setSelect(CollectionBean bean, boolean select) {
        bean.setSelect(select);
    }
}
