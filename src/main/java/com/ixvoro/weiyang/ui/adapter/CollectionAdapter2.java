/*
 * Binds collected mall goods into EditRowAdapter's item_collection row from pic, s_name and price
 * with a ¥ prefix. These are different fields of the same CollectionBean than the takeout adapter
 * reads. The selection flag lives on the bean, and openIntent opens MallDetails with shop_id under
 * "id".
 */
package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;
import android.content.Intent;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.mall.MallDetails;
import com.ixvoro.weiyang.ui.bean.CollectionBean;

import java.util.List;

/**
 * Collected mall goods: picture, name and price; a tap opens the goods page.
 */
public class CollectionAdapter2 extends EditRowAdapter<CollectionBean> {

    public CollectionAdapter2(Context context, List<CollectionBean> list) {
        super(context, list, R.layout.item_collection, R.id.moneyTextView);
    }

    @Override
    protected String getPic(CollectionBean bean) {
        // pic and s_name are the mall-side fields, while CollectionAdapter1 reads image and name
        // from the same bean class.
        return bean.getPic();
    }

    @Override
    protected String getTitle(CollectionBean bean) {
        return bean.getS_name();
    }

    @Override
    protected String getText(CollectionBean bean) {
        return "¥" + bean.getPrice();
    }

    @Override
    protected boolean isSelect(CollectionBean bean) {
        return bean.isSelect();
    }

    @Override
    protected void setSelect(CollectionBean bean, boolean select) {
        // Stores the flag on the bean, so it stays with the item when rows are recycled.
        bean.setSelect(select);
    }

    @Override
    protected Intent openIntent(CollectionBean bean) {
        Intent intent = new Intent(context, MallDetails.class);
        intent.putExtra("id", bean.getShop_id());
        return intent;
    }
}
