package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.bean.HotelDetailsBean;

import java.util.List;

/**
 * Deals of one group-buy store on its page: picture, deal name, intro, price with the old price
 * struck through, and sales.
 */
public class HotelDetailsAdapter extends DealRowAdapter<HotelDetailsBean.StoreGroupListBean> {

    public HotelDetailsAdapter(Context context, List<HotelDetailsBean.StoreGroupListBean> list) {
        super(context, list, R.layout.item_hoteldetails);
    }

    @Override
    protected void bind(ViewHolder vh, HotelDetailsBean.StoreGroupListBean bean) {
        show(vh, bean.getList_pic(), bean.getName(), bean.getIntro(), bean.getPrice(), bean.getOld_price(), bean.getSale_count());
    }
}
