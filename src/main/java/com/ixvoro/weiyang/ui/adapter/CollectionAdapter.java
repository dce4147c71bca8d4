/*
 * Binds collected GroupBean deals into EditRowAdapter's item_collection row: list_pic is the
 * picture, name is the title and the price with a ¥ prefix is the text for moneyTextView. The
 * selection flag is read from and written to the bean itself. openIntent builds a GroupItem intent
 * carrying group_id.
 */
package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.content.Intent;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.GroupItem;
import com.ixvoro.weiyang.ui.bean.GroupBean;

import java.util.List;

/**
 * Collected group-buy deals: picture, name and price; a tap opens the deal.
 */
public class CollectionAdapter extends EditRowAdapter<GroupBean> {

    public CollectionAdapter(Context context, List<GroupBean> list) {
        super(context, list, R.layout.item_collection, R.id.moneyTextView);
    }

    @Override
    protected String getPic(GroupBean bean) {
        return bean.getList_pic();
    }

    @Override
    protected String getTitle(GroupBean bean) {
        return bean.getName();
    }

    @Override
    protected String getText(GroupBean bean) {
        // For example, a price of 19.9 shows as ¥19.9.
        return "¥" + bean.getPrice();
    }

    @Override
    protected boolean isSelect(GroupBean bean) {
        return bean.isSelect();
    }

    @Override
    protected void setSelect(GroupBean bean, boolean select) {
        // Stores the flag on the bean, so it stays with the item when rows are recycled.
        bean.setSelect(select);
    }

    @Override
    protected Intent openIntent(GroupBean bean) {
        Intent intent = new Intent(context, GroupItem.class);
        intent.putExtra("group_id", bean.getGroup_id());
        return intent;
    }
}
