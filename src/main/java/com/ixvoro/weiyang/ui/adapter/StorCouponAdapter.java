/*
 * Maps each StorCouponBean onto PicRowAdapter's picture row, passing item_pic_row and the
 * descTextView id and supplying the picture, title and text through its three overrides.
 */
package com.ixvoro.weiyang.ui.adapter;

import android.content.Context;

import com.ixvoro.weiyang.R;
import com.ixvoro.weiyang.ui.bean.StorCouponBean;

import java.util.List;

/**
 * Stores that hand out coupons: picture, name and how many coupons they offer.
 */
public class StorCouponAdapter extends PicRowAdapter<StorCouponBean> {

    public StorCouponAdapter(Context context, List<StorCouponBean> list) {
        super(context, list, R.layout.item_pic_row, R.id.descTextView);
    }

    @Override
    protected String getPic(StorCouponBean bean) {
        return bean.getPic_info();
    }

    @Override
    protected String getTitle(StorCouponBean bean) {
        return bean.getName();
    }

    @Override
    protected String getText(StorCouponBean bean) {
        // Builds the count line around the raw favour_count string, so a count of 3 gives 共3张优惠券
        // and a null count gives 共null张优惠券.
        return "共" + bean.getFavour_count() + "张优惠券";
    }
}
