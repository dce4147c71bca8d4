package com.ixvoro.weiyang.ui.bean;

/**
 * 团购订单
 */
public class GroupOrderBean {

    private String actual_payment;

    public String getActual_payment() {
        return actual_payment;
    }
}
