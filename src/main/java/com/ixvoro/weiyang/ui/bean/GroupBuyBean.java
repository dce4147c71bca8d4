/*
 * Holds what the group-buy order page reads: in_detail and phone as plain strings, and come_time,
 * returned as the held list itself.
 */
package com.ixvoro.weiyang.ui.bean;

import java.util.List;

/**
 * 团购下单页信息
 */
public class GroupBuyBean {

    private String in_detail;
    private String phone;
    private List<String> come_time; // 可选到店时间

    public String getIn_detail() {
        return in_detail;
    }

    public String getPhone() {
        return phone;
    }

    public List<String> getCome_time() {
        return come_time;
    }
}
