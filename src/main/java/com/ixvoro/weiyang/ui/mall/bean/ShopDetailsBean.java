/*
 * One store header: name, avatar, intro, follow state, address, hours and phone, all strings that
 * start null. Here is_collection tracks whether the store is followed.
 */
package com.ixvoro.weiyang.ui.mall.bean;

/**
 * 商城店铺详情（get_shop_store_detail）。
 */
public class ShopDetailsBean {
    private String store_name;//店铺名称
    private String m_pic;//店铺头像
    private String feature;//店铺介绍
    /**
     * "0" or "1" as text. A follow toggle must store the other string, and
     * "1".equals(is_collection) treats null as not followed.
     */
    private String is_collection;//0-未关注 1-已关注
    /**
     * Here this key holds the address text, while in the detail bean the same key holds a city.
     */
    private String city_name;//地址
    private String last_time;//营业时间
    private String phone;//电话

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getM_pic() {
        return m_pic;
    }

    public void setM_pic(String m_pic) {
        this.m_pic = m_pic;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(String is_collection) {
        this.is_collection = is_collection;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
