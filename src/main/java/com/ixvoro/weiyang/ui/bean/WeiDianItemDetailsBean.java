/*
 * Takeaway dish detail with a status code and message, the dish's own fields, its shop's delivery
 * settings, two share text fields, a collection flag and a nested MealsStoreBean holding the
 * shop's name and picture. Only is_collection can be changed, so a caller can update that flag on
 * this object in place. Every other value is a string fixed once set from outside.
 */
package com.ixvoro.weiyang.ui.bean;

/**
 * 外卖菜品详情
 */
public class WeiDianItemDetailsBean {

    private String code; // 1 商品已失效
    /**
     * Message text that goes with code.
     */
    private String cw_msg;
    private String meal_id;
    private String store_id;
    private String name;
    private String image;
    private String price;
    private String des;
    private String goods_num;
    private String sell_count;
    private String average;
    private String mean_money;
    /**
     * The three delivery fields are strings, so any arithmetic with them needs parsing first.
     */
    private String delivery_radius;
    private String no_delivery_fee_value;
    private String delivery_fee_valid;
    private String fx_jj_ms;
    private String fx_yh_ms;
    private String is_collection;
    /**
     * Null until set; guard before reading the shop's name or picture.
     */
    private MealsStoreBean meals_store;

    public String getCode() {
        return code;
    }

    public String getCw_msg() {
        return cw_msg;
    }

    public String getMeal_id() {
        return meal_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getDes() {
        return des;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getSell_count() {
        return sell_count;
    }

    public String getAverage() {
        return average;
    }

    public String getMean_money() {
        return mean_money;
    }

    public String getDelivery_radius() {
        return delivery_radius;
    }

    public String getNo_delivery_fee_value() {
        return no_delivery_fee_value;
    }

    public String getDelivery_fee_valid() {
        return delivery_fee_valid;
    }

    public String getFx_jj_ms() {
        return fx_jj_ms;
    }

    public String getFx_yh_ms() {
        return fx_yh_ms;
    }

    public String getIs_collection() {
        return is_collection;
    }

    /**
     * The only setter in the class; the flag is a string, so the new state is stored as text.
     */
    public void setIs_collection(String is_collection) {
        this.is_collection = is_collection;
    }

    public MealsStoreBean getMeals_store() {
        return meals_store;
    }

    public static class MealsStoreBean {

        private String name;
        private String pic_info;

        public String getName() {
            return name;
        }

        public String getPic_info() {
            return pic_info;
        }
    }
}
