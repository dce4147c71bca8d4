package com.ixvoro.weiyang.ui.bean;

/**
 * 有优惠券的店铺
 */
public class StorCouponBean {

    private String store_id;

    public String getStore_id() {
        return store_id;
    }
}
