/*
 * Takeaway order list entry: order id and number, shop id, name and picture, total, actual
 * payment, time, paid and status, all read-only strings.
 */
package com.ixvoro.weiyang.ui.bean;

/**
 * 外卖订单
 */
public class WeiDianOrderBean {

    private String order_id;
    private String order_sn;
    private String store_id;
    private String s_name;
    private String s_pic;
    /**
     * Two separate amounts kept as text; neither is derived from the other here.
     */
    private String total;
    private String actual_payment;
    private String dateline;
    /**
     * Paid and status are separate string flags, each read on its own.
     */
    private String paid;
    private String status;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getS_name() {
        return s_name;
    }

    public String getS_pic() {
        return s_pic;
    }

    public String getTotal() {
        return total;
    }

    public String getActual_payment() {
        return actual_payment;
    }

    public String getDateline() {
        return dateline;
    }

    public String getPaid() {
        return paid;
    }

    public String getStatus() {
        return status;
    }
}
