package com.ixvoro.weiyang.ui.weiyang.bean;

/**
 * 通币记录（my_point_logs）。
 */
public class GoldListBean {
}
