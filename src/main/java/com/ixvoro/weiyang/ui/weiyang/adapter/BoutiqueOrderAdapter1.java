package com.ixvoro.weiyang.ui.weiyang.adapter;

import android.content.Context;

import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueOrderBean;

import java.util.List;

/**
 * Goods lines of one boutique order, shown inside the order row's NoScrollListView; taps are handled by the order row.
 */
public class BoutiqueOrderAdapter1 extends BoutiqueGoodsLineAdapter<BoutiqueOrderBean.OrderBean> {

    public BoutiqueOrderAdapter1(Context context, List<BoutiqueOrderBean.OrderBean> list) {
        super(context, list);
    }

    @Override
    protected void bind(ViewHolder holder, BoutiqueOrderBean.OrderBean bean) {
        show(holder, bean.getPic_url(), bean.getItem_title(), bean.getSku_name(), bean.getNum(), bean.getCurrent_price());
    }
}
