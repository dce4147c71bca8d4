package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;

import com.ixvoro.weiyang.ui.bean.AllProductsBean;
import com.ixvoro.weiyang.zhibo.adapter.LiveCommodityAdapter;

import java.util.List;

/**
 * Search result rows. They show an AllProductsBean exactly as the live-room goods list does
 * (picture, sel_name tag before the title, price, old price, sales, store), so the binding is
 * LiveCommodityAdapter's.
 */
public class AllProductsAdapter extends LiveCommodityAdapter {

    public AllProductsAdapter(Context context, List<AllProductsBean> list) {
        super(context, list);
    }
}
