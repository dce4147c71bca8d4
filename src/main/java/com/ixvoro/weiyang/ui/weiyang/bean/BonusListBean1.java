package com.ixvoro.weiyang.ui.weiyang.bean;

/**
 * 待返红利明细（mywaitcommission_more）。
 */
public class BonusListBean1 {
}
