/*
 * Carries the six counts labelled by the field comments, each as a String with a plain getter and
 * setter and no parsing. A caller that needs numbers must convert each value itself and treat
 * null, the state of every field until its setter runs, as its own case.
 */
package com.ixvoro.weiyang.ui.bean;

public class NumBean {
    private String cart_goods_num;//购物车商品数量
    private String collect_goods_num;//收藏夹商品数量
    private String collect_store_num;//收藏夹店铺数量
    private String group_order_num;//团购订单数量
    private String meal_order_num;//外卖订单数量
    private String shop_order_num;//商城订单数量

    /**
     * Returns the stored text unchanged; a count that was never set comes back as null, not "0".
     */
    public String getCart_goods_num() {
        return cart_goods_num;
    }

    public void setCart_goods_num(String cart_goods_num) {
        this.cart_goods_num = cart_goods_num;
    }

    public String getCollect_goods_num() {
        return collect_goods_num;
    }

    public void setCollect_goods_num(String collect_goods_num) {
        this.collect_goods_num = collect_goods_num;
    }

    public String getCollect_store_num() {
        return collect_store_num;
    }

    public void setCollect_store_num(String collect_store_num) {
        this.collect_store_num = collect_store_num;
    }

    public String getGroup_order_num() {
        return group_order_num;
    }

    public void setGroup_order_num(String group_order_num) {
        this.group_order_num = group_order_num;
    }

    public String getMeal_order_num() {
        return meal_order_num;
    }

    public void setMeal_order_num(String meal_order_num) {
        this.meal_order_num = meal_order_num;
    }

    public String getShop_order_num() {
        return shop_order_num;
    }

    public void setShop_order_num(String shop_order_num) {
        this.shop_order_num = shop_order_num;
    }
}
