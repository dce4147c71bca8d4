/*
 * Maps followed store beans onto EditRowAdapter's picture row in item_follow, with pic_info as the
 * picture, name as the title and adress in descTextView. The edit-mode check state is read from
 * and written to the bean itself, so it survives row recycling and the page can find the marked
 * stores in its own list.
 */
package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.bean.FollowBean;

import java.util.List;

/**
 * Followed group-buy stores: picture, name and address. The row tap is the list's own.
 */
public class FollowAdapter extends EditRowAdapter<FollowBean.StoreListBean> {

    public FollowAdapter(Context context, List<FollowBean.StoreListBean> list) {
        super(context, list, R.layout.item_follow, R.id.descTextView);
    }

    @Override
    protected String getPic(FollowBean.StoreListBean bean) {
        return bean.getPic_info();
    }

    @Override
    protected String getTitle(FollowBean.StoreListBean bean) {
        return bean.getName();
    }

    @Override
    protected String getText(FollowBean.StoreListBean bean) {
        return bean.getAdress();
    }

    @Override
    protected boolean isSelect(FollowBean.StoreListBean bean) {
        return bean.isSelect();
    }

    @Override
    protected void setSelect(FollowBean.StoreListBean bean, boolean select) {
        bean.setSelect(select);
    }
}
