package com.ixvoro.weiyang.ui.bean;

/**
 * 外卖店铺
 */
public class WeiDianBean {

}
