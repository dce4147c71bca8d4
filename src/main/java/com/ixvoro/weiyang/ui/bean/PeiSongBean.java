/*
 * Single status string for one address's delivery check.
 */
package com.ixvoro.weiyang.ui.bean;

/**
 * 收货地址是否在配送范围
 */
public class PeiSongBean {

    private String stat; // 1 不在配送范围内

    public String getStat() {
        return stat;
    }
}
