/*
 * Shop that has coupons: id, name, picture and a favour_count kept as text, so parse it before
 * comparing.
 */
package com.ixvoro.weiyang.ui.bean;

/**
 * 有优惠券的店铺
 */
public class StorCouponBean {

    private String store_id;
    private String name;
    private String pic_info;
    private String favour_count;

    public String getStore_id() {
        return store_id;
    }

    public String getName() {
        return name;
    }

    public String getPic_info() {
        return pic_info;
    }

    public String getFavour_count() {
        return favour_count;
    }
}
