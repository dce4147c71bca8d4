/*
 * Holds one row of the group-buy order list: order id, store name, sku text, picture, quantity,
 * amount paid, time, and the paid and status codes, all as strings.
 */
package com.ixvoro.weiyang.ui.bean;

/**
 * 团购订单
 */
public class GroupOrderBean {

    private String order_id;
    private String s_name;
    private String sku_info;
    private String list_pic;
    private String num;
    private String actual_payment;
    private String add_time;
    private String paid;
    private String status;

    public String getOrder_id() {
        return order_id;
    }

    public String getS_name() {
        return s_name;
    }

    public String getSku_info() {
        return sku_info;
    }

    public String getList_pic() {
        return list_pic;
    }

    public String getNum() {
        return num;
    }

    public String getActual_payment() {
        return actual_payment;
    }

    public String getAdd_time() {
        return add_time;
    }

    /**
     * Kept apart from status, so the paid flag and the order state are read separately.
     */
    public String getPaid() {
        return paid;
    }

    public String getStatus() {
        return status;
    }
}
