package com.ixvoro.weiyang.ui.weiyang.bean;

/**
 * 周备金记录（bonus_points_log）。
 */
public class JiangJinQuanBean {
}
