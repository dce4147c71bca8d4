package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;

import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueOrderDetailsBean;

import java.util.List;

/**
 * Goods lines of the boutique order details page; the page opens the goods on a tap.
 */
public class BoutiqueOrderDetailsAdapter extends BoutiqueGoodsLineAdapter<BoutiqueOrderDetailsBean.ItemBean> {

    public BoutiqueOrderDetailsAdapter(Context context, List<BoutiqueOrderDetailsBean.ItemBean> list) {
        super(context, list);
    }

    @Override
    protected void bind(ViewHolder holder, BoutiqueOrderDetailsBean.ItemBean bean) {
        show(holder, bean.getPic_url(), bean.getItem_title(), bean.getSku_name(), bean.getNum(), bean.getCurrent_price());
    }
}
