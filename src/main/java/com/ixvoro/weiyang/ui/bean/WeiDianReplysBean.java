package com.ixvoro.weiyang.ui.bean;

/**
 * 店铺评价回复
 */
public class WeiDianReplysBean {

}
