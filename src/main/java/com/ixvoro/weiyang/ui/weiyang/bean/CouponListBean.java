package com.ixvoro.weiyang.ui.weiyang.bean;

/**
 * 消费券记录（fund_logs）。
 */
public class CouponListBean {
}
